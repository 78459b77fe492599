/* Stand-in for the closed Noah ("HC") ad SDK: answers with a plain ad; see NoahSdk. */
package com.noah.api;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

/** A plain image ad with a title; registered, it is shown, and a click view reports its click. */
public class NativeAd extends BaseAd {
    public interface AdListener {
        void onAdLoaded(List<? extends NativeAd> ads);

        void onAdError(AdError error);

        void onAdEvent(NativeAd ad, int event, Object message);

        void onDownloadStatusChanged(NativeAd ad, int status);

        void onAdClosed(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onAdShown(NativeAd ad);
    }

    public interface ApkInfoCallback {
        void onApkInfo(ApkInfo info);
    }

    public static class Image {
        public String getUrl() {
            return "https://noah.example/cover.png";
        }
    }

    public static class ApkInfo {
        public String getAppName() {
            return null;
        }

        public String getAuthorName() {
            return null;
        }

        public String getPermissionUrl() {
            return null;
        }

        public String getPrivacyAgreementUrl() {
            return null;
        }

        public String getVersionName() {
            return null;
        }

        public String getFunctionDescUrl() {
            return null;
        }
    }

    public static class AdAssets {
        public String getTitle() {
            return "Noah";
        }

        public String getDescription() {
            return null;
        }

        public String getCallToAction() {
            return null;
        }

        public Image getIcon() {
            return null;
        }

        public Image getCover() {
            return new Image();
        }

        public List<Image> getCovers() {
            return Collections.singletonList(getCover());
        }

        public int getCreateType() {
            return 1;
        }

        public boolean isAppAd() {
            return false;
        }

        public boolean isVideo() {
            return false;
        }
    }

    private final AdListener listener;

    private NativeAd(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Context, slotId and info are ignored: each request yields a one-ad list, or loadError.
     */
    public static void getAd(Context context, String slotId, RequestInfo info, AdListener listener) {
        NativeAd ad = new NativeAd(listener);
        NoahSdk.answer(() -> listener.onAdLoaded(Collections.singletonList(ad)), listener::onAdError);
    }

    public AdAssets getAdAssets() {
        return new AdAssets();
    }

    /**
     * Never calls back, so no ApkInfo ever arrives.
     */
    public void fetchDownloadApkInfo(ApkInfoCallback callback) {
    }

    public void pauseVideo() {
    }

    public void startVideo() {
    }

    public void registerViewForInteraction(NativeAdView view, List<View> clickViews, List<View> creativeViews, List<View> otherViews) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> listener.onAdClicked(this));
        }
        // onAdShown is posted as soon as the views are registered, whether or not the view is on
        // screen.
        NoahSdk.post(() -> listener.onAdShown(this));
    }
}
