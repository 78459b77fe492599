/* Stand-in for the closed Noah ("HC") ad SDK: answers with a plain ad; see NoahSdk. */
package com.noah.api;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public interface AdListener {
        void onVideoStart(InterstitialAd ad);

        void onVideoEnd(InterstitialAd ad);

        void onAdClicked(InterstitialAd ad);

        void onAdLoaded(InterstitialAd ad);

        void onAdClosed(InterstitialAd ad);

        void onAdShown(InterstitialAd ad);

        void onAdError(AdError error);
    }

    private final AdListener listener;

    private InterstitialAd(AdListener listener) {
        this.listener = listener;
    }

    public static void getAd(Context context, String slotId, AdListener listener) {
        InterstitialAd ad = new InterstitialAd(listener);
        NoahSdk.answer(() -> listener.onAdLoaded(ad), listener::onAdError);
    }

    /**
     * Shows no ad: onAdShown and then onAdClosed are posted, and nothing else.
     */
    public void show() {
        NoahSdk.post(() -> listener.onAdShown(this));
        NoahSdk.post(() -> listener.onAdClosed(this));
    }
}
