/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.vnative;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.BiddingAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

/** A plain image ad; registered, it is shown, and a click view reports its click. */
public class VNativeAd extends BiddingAd {
    public interface AdInteractionListener {
        void onAdShow(VNativeAd ad);

        void onAdClick(VNativeAd ad);

        void onAdClose(VNativeAd ad);
    }

    /** The compliance details of the app an ad offers. */
    public static class AppMiitInfo {
        public String getName() {
            return null;
        }

        public String getDeveloper() {
            return null;
        }

        public String getVersionName() {
            return null;
        }

        public String getDescriptionUrl() {
            return null;
        }

        public String getPermissionUrl() {
            return null;
        }

        public String getPrivacyPolicyUrl() {
            return null;
        }
    }

    private AdInteractionListener listener;

    VNativeAd() {
    }

    public String getTitle() {
        return "vivo";
    }

    public String getDesc() {
        return null;
    }

    public List<String> getImgUrl() {
        return Collections.singletonList("https://vivo-ads.example/cover.png");
    }

    public String getIconUrl() {
        return null;
    }

    public String getAppPkgName() {
        return null;
    }

    public AppMiitInfo getAppMiitInfo() {
        return null;
    }

    /** 1 an image, 4 and 5 a video. */
    public int getMaterialMode() {
        return 1;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void bindLogoView(FrameLayout.LayoutParams params) {
    }

    /**
     * Reports the show as soon as the views are registered, unlike the vivo SDK, which waits until
     * the ad is on screen.
     */
    public void registerView(Activity activity, VivoNativeAdContainer container, List<View> clickViews, List<View> creativeViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick(this));
        }
        VivoAdManager.post(() -> listener.onAdShow(this));
    }

    public void destroy() {
    }
}
