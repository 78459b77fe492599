/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad.recycler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAd;

import java.util.List;

/** A plain image ad with a title; bound to the app's views, it is shown, and a click view reports its click. */
public class RecyclerAdData extends MsAd {
    public void bindAdToView(Activity activity, View adView, List<View> clickViews, RecylcerAdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        AdSdk.post(listener::onAdExposure);
    }

    public void bindMediaView(ViewGroup container, RecyclerAdMediaListener listener) {
    }

    /** 2 is a video. */
    public int getAdPatternType() {
        return 1;
    }

    public String getTitle() {
        return "Meishu";
    }

    public String getContent() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String[] getImgUrls() {
        return new String[]{"https://meishu.example/cover.png"};
    }

    public String getActionText() {
        return null;
    }

    /** 1 downloads an app. */
    public int getInteractionType() {
        return 0;
    }

    public String getAppName() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getDeveloper() {
        return null;
    }

    public String getAppPremissionUrl() {
        return null;
    }

    public String getPrivacyAgreement() {
        return null;
    }

    public String getAppIntroUrl() {
        return null;
    }

    public int getWidth() {
        return 640;
    }

    public int getHeight() {
        return 360;
    }

    public void destroy() {
    }
}
