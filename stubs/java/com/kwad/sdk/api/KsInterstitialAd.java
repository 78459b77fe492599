/* Stand-in for the closed Kuaishou (KS) ad SDK: answers with a plain ad; see KsAdSDK. */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {
    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onPageDismiss();
    }

    private final int ecpm;
    private AdInteractionListener listener;

    KsInterstitialAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidEcpm(long price) {
    }

    public void reportAdExposureFailed(int status, int winEcpm) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Reports show, then dismissal, drawing nothing; real SDK waits for the user.
     */
    public void showInterstitialAd(Activity activity) {
        KsAdSDK.post(listener::onAdShow);
        KsAdSDK.post(listener::onPageDismiss);
    }
}
