/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/** Loads as it is made; shown over the activity, it reports its show and then its dismissal. */
public class HotSplashAd extends BiddingAd {
    private final IHotSplashListener listener;

    public HotSplashAd(Context context, String posId, IHotSplashListener listener, SplashAdParams params) {
        this.listener = listener;
        MobAdManager.post(listener::onAdReady);
    }

    public void showAd(Activity activity) {
        MobAdManager.post(() -> listener.onAdShow(null));
        MobAdManager.post(listener::onAdDismissed);
    }
}
