/* Stand-in for the closed Noah ("HC") ad SDK: answers with a plain ad; see NoahSdk. */
package com.noah.api;

import android.content.Context;

public class RewardedVideoAd extends BaseAd {
    public interface AdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);

        void onAdShown(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);

        void onAdError(AdError error);
    }

    private final AdListener listener;

    private RewardedVideoAd(AdListener listener) {
        this.listener = listener;
    }

    public static void getAd(Context context, String slotId, AdListener listener) {
        RewardedVideoAd ad = new RewardedVideoAd(listener);
        NoahSdk.answer(() -> listener.onAdLoaded(ad), listener::onAdError);
    }

    /**
     * Plays no video: shown, rewarded and closed are posted in that order.
     */
    public void show() {
        NoahSdk.post(() -> listener.onAdShown(this));
        NoahSdk.post(() -> listener.onRewarded(this));
        NoahSdk.post(() -> listener.onAdClosed(this));
    }
}
