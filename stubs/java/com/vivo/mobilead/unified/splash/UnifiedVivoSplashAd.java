/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingAd;

/** Loaded, it hands over a blank view, which shows the splash until its time is over. */
public class UnifiedVivoSplashAd extends BiddingAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.post(() -> listener.onAdReady(new SplashView(activity)));
    }

    public void destroy() {
    }

    private class SplashView extends View {
        SplashView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            VivoAdManager.post(listener::onAdShow);
            VivoAdManager.post(listener::onAdTimeOver);
        }
    }
}
