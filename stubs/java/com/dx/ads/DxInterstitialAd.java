/* Stand-in for the closed SDK of the "DX" ad network, which the app names only by that union name: answers with a plain ad; see DxAdSdk. */
package com.dx.ads;

import android.app.Activity;

public class DxInterstitialAd {
    public interface Listener {
        void onLoaded(DxInterstitialAd ad);

        void onFailed(int code, String message);

        void onShow();

        void onClick();

        void onClose();
    }

    private final int ecpm = DxAdSdk.ecpm;
    private final Listener listener;

    public DxInterstitialAd(String slotId, Listener listener) {
        this.listener = listener;
    }

    public void load() {
        DxAdSdk.post(() -> listener.onLoaded(this));
    }

    public int getEcpm() {
        return ecpm;
    }

    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int winPrice) {
    }

    public void show(Activity activity) {
        DxAdSdk.post(listener::onShow);
        DxAdSdk.post(listener::onClose);
    }
}
