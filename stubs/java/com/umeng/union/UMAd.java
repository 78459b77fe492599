/* Stand-in for the closed Umeng ad SDK (U-AdPlus): answers with a plain ad; see UMUnionSdk. */
package com.umeng.union;

class UMAd<L extends UMUnionApi.AdEventListener> implements UMUnionApi.BiddingAd {
    private final int ecpm = UMUnionSdk.ecpm;
    L listener;

    public void setAdEventListener(L listener) {
        this.listener = listener;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public void sendWinNotification(int price) {
        UMUnionSdk.notice("win " + price);
    }

    @Override
    public void sendLossNotification(int winPrice, int reason) {
        UMUnionSdk.notice("loss " + winPrice + " " + reason);
    }
}
