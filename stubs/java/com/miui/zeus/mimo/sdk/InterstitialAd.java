/* Stand-in for the closed Xiaomi (Mimo) ad SDK: answers with a plain ad; see MimoSdk. */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();
    }

    private final int price = MimoSdk.price;

    public void loadAd(String tagId, InterstitialAdLoadListener listener) {
        MimoSdk.post(listener::onAdLoadSuccess);
    }

    public int getPrice() {
        return price;
    }

    /**
     * Reports show then close at once, drawing nothing; real Mimo waits for the user.
     */
    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        MimoSdk.post(listener::onAdShow);
        MimoSdk.post(listener::onAdClosed);
    }

    public void destroy() {
    }
}
