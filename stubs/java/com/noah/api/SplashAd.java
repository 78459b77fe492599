/* Stand-in for the closed Noah ("HC") ad SDK: answers with a plain ad; see NoahSdk. */
package com.noah.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Shown, a blank view fills the container until the splash time is over. */
public class SplashAd extends BaseAd {
    public interface AdListener {
        void onAdClicked(SplashAd ad);

        void onAdLoaded(SplashAd ad);

        void onAdShown(SplashAd ad);

        void onAdSkip(SplashAd ad);

        void onAdTimeOver(SplashAd ad);

        void onAdError(AdError error);
    }

    private final AdListener listener;

    private SplashAd(AdListener listener) {
        this.listener = listener;
    }

    public static void getAd(Context context, String slotId, AdListener listener) {
        SplashAd ad = new SplashAd(listener);
        NoahSdk.answer(() -> listener.onAdLoaded(ad), listener::onAdError);
    }

    public void showSplashAd(ViewGroup container) {
        container.addView(new View(container.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        NoahSdk.post(() -> listener.onAdShown(this));
        NoahSdk.post(() -> listener.onAdTimeOver(this));
    }
}
