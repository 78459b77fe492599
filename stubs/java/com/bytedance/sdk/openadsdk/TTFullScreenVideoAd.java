/* Stand-in for the closed CSJ SDK with its GroMore mediation; see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;

/** An interstitial: shows through the winning custom network; CSJ's own one shows and closes. */
public class TTFullScreenVideoAd extends TTClientBidding {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Auction.Entry entry) {
        super(entry);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (entry.loader != null) {
            ((MediationCustomInterstitialLoader) entry.loader).showAd(activity);
            return;
        }
        // With no custom network, this stub reports show and close at once without opening any
        // screen, while CSJ plays its own full-screen ad.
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
                listener.onAdShow();
                break;
            case "click":
                listener.onAdVideoBarClick();
                break;
            case "close":
                listener.onAdClose();
                break;
        }
    }
}
