/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;

public class SplashAdLoader {
    private final Context context;
    private final SplashAdEventListener listener;

    public SplashAdLoader(Context context, MsAdSlot slot, SplashAdEventListener listener, int timeoutMs) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAd() {
        AdSdk.answer(() -> listener.onAdReady(new SplashAd()), listener::onAdError);
    }

    /** Shown, a blank view fills the container until the splash closes. */
    private class SplashAd extends MsAd implements ISplashAd<Object> {
        @Override
        public void showAd(ViewGroup container, Object extra) {
            showAd(container);
        }

        @Override
        public void showAd(ViewGroup container) {
            container.addView(new View(context));
            shown();
        }
    }
}
