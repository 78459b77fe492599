/* Stand-in for the closed CSJ SDK with its GroMore mediation; see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;

/** Shows in the app's container through the winning custom network; CSJ's own one is a blank view. */
public class CSJSplashAd extends TTClientBidding {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private SplashAdListener listener;

    CSJSplashAd(Auction.Entry entry) {
        super(entry);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        if (entry.loader != null) {
            ((MediationCustomSplashLoader) entry.loader).showAd(container);
            return;
        }
        // For CSJ's own slot, this stub adds a blank view that fills the container and then shows
        // and closes at once, while CSJ renders a splash ad it has downloaded.
        container.addView(new View(container.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        entry.onEvent("show", null);
        entry.onEvent("close", null);
    }

    @Override
    void onEvent(String event, Object arg) {
        if (listener == null) {
            return;
        }
        switch (event) {
            case "show":
                listener.onSplashAdShow(this);
                break;
            case "click":
                listener.onSplashAdClick(this);
                break;
            case "close":
                listener.onSplashAdClose(this, 1);
                break;
        }
    }
}
