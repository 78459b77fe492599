/* Stand-in for the closed GDT (Tencent) ad SDK: answers with a plain ad; see comm.managers.GDTAdSdk. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private final int ecpm = GDTAdSdk.ecpm;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Always posts onADReceive and never onNoAD; posId is ignored.
     */
    public void loadAD() {
        GDTAdSdk.post(listener::onADReceive);
    }

    public int getECPM() {
        return ecpm;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void show() {
        GDTAdSdk.post(listener::onADExposure);
        GDTAdSdk.post(listener::onADClosed);
    }

    public void destroy() {
    }
}
