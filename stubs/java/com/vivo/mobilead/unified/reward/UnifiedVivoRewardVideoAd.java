/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

/** Shown, the video plays to its end: show, reward, close. */
public class UnifiedVivoRewardVideoAd {
    private final UnifiedVivoRewardVideoAdListener listener;
    private final int price = VivoAdManager.price;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(listener::onAdReady);
    }

    public void showAd(Activity activity) {
        VivoAdManager.post(listener::onAdShow);
        VivoAdManager.post(listener::onRewardVerify);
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

    public void destroy() {
    }
}
