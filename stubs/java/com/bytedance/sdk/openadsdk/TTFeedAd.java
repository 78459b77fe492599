/* Stand-in for the closed CSJ SDK with its GroMore mediation; see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

import java.util.List;

/**
 * A native ad: the winning custom network's ad binds itself to the app's views; CSJ's own one is
 * shown once registered and clicked through its click views.
 */
public class TTFeedAd extends TTClientBidding {
    public interface AdInteractionListener {
        void onAdClicked(TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }

    private final MediationCustomNativeAd nativeAd;
    private AdInteractionListener listener;

    TTFeedAd(Auction.Entry entry) {
        super(entry);
        nativeAd = entry.ads != null && !entry.ads.isEmpty() ? entry.ads.get(0) : null;
    }

    /**
     * For CSJ's own slot, nativeAd is null, so the title, description and image list are null in
     * this stub, unlike CSJ, which gives the ad's creative.
     */
    public String getTitle() {
        return nativeAd != null ? nativeAd.getTitle() : null;
    }

    public String getDescription() {
        return nativeAd != null ? nativeAd.getDescription() : null;
    }

    public List<String> getImageList() {
        return nativeAd != null ? nativeAd.getImageList() : null;
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           List<View> directDownloadViews, AdInteractionListener listener, MediationViewBinder binder) {
        this.listener = listener;
        if (nativeAd != null) {
            nativeAd.setEvents(event -> entry.onEvent(event, null));
            nativeAd.registerView(activity, container, clickViews, creativeViews, directDownloadViews, binder);
            return;
        }
        for (View view : clickViews) {
            view.setOnClickListener(v -> onEvent("click", null));
        }
        // This stub reports CSJ's own ad as shown as soon as it is registered, while CSJ reports a
        // show only once the ad is on screen.
        entry.onEvent("show", null);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
    }

    @Override
    void onEvent(String event, Object arg) {
        if (listener == null) {
            return;
        }
        if (event.equals("show")) {
            listener.onAdShow(this);
        } else if (event.equals("click")) {
            listener.onAdClicked(this);
        }
    }
}
