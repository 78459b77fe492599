/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingAd;

public class UnifiedVivoInterstitialAd extends BiddingAd {
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(listener::onAdReady);
    }

    /**
     * Closes right after showing; the vivo SDK waits for the user.
     */
    public void showAd() {
        VivoAdManager.post(listener::onAdShow);
        VivoAdManager.post(listener::onAdClose);
    }
}
