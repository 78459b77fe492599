/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoInterstitialAd {
    private final UnifiedVivoInterstitialAdListener listener;
    private final int price = VivoAdManager.price;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(listener::onAdReady);
    }

    public void showAd() {
        VivoAdManager.post(listener::onAdShow);
        VivoAdManager.post(listener::onAdClose);
    }

    public int getPrice() {
        return price;
    }

    public void sendWinNotification(int price) {
        VivoAdManager.notice("sendWinNotification " + price);
    }

    public void sendLossNotification(int reason, int winPrice, int winBidder, String winBidderName) {
        VivoAdManager.notice("sendLossNotification " + reason + " " + winPrice + " " + winBidder);
    }
}
