/* Stand-in for the closed Sigmob ad SDK: answers with a plain ad; see WindAds. */
package com.sigmob.windad.newInterstitial;

import android.app.Activity;

import com.sigmob.windad.WindAds;

public class WindNewInterstitialAd {
    public interface WindNewInterstitialAdListener {
        void onInterstitialAdLoadSuccess(String placementId);

        void onInterstitialAdLoadError(int code, String placementId);

        void onInterstitialAdShow(String placementId);

        void onInterstitialAdClicked(String placementId);

        void onInterstitialAdClosed(String placementId);
    }

    private final String placementId;
    /**
     * The price is read from WindAds.ecpm when the ad is created, and kept as text.
     */
    private final String ecpm = String.valueOf(WindAds.ecpm);
    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds; the load error callback is never called.
     */
    public void loadAd() {
        WindAds.post(() -> listener.onInterstitialAdLoadSuccess(placementId));
    }

    public String getEcpm() {
        return ecpm;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int winPrice, String reason) {
    }

    public void show(Activity activity) {
        WindAds.post(() -> listener.onInterstitialAdShow(placementId));
        WindAds.post(() -> listener.onInterstitialAdClosed(placementId));
    }
}
