/* Stand-in for the closed SDK of the "QM" ad network, which the app names only by that union name: answers with a plain ad; see QmAdSdk. */
package com.qm.ads;

import android.app.Activity;

public class QmInterstitialAd {
    public interface Listener {
        void onLoaded(QmInterstitialAd ad);

        void onFailed(int code, String message);

        void onShow();

        void onClick();

        void onClose();
    }

    private final int ecpm = QmAdSdk.ecpm;
    private final Listener listener;

    public QmInterstitialAd(String slotId, Listener listener) {
        this.listener = listener;
    }

    public void load() {
        QmAdSdk.post(() -> listener.onLoaded(this));
    }

    public int getEcpm() {
        return ecpm;
    }

    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int winPrice) {
    }

    public void show(Activity activity) {
        QmAdSdk.post(listener::onShow);
        QmAdSdk.post(listener::onClose);
    }
}
