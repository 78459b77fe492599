/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingAd;

/** Shown, the video plays to its end: show, reward, close. */
public class UnifiedVivoRewardVideoAd extends BiddingAd {
    private final UnifiedVivoRewardVideoAdListener listener;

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

    public void destroy() {
    }
}
