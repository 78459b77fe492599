/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingAd;
import com.huawei.hms.ads.HwAds;

/** Shown, a blank view fills the container until the splash is dismissed. */
public class SplashAd extends BiddingAd {
    private SplashAdDisplayListener displayListener;
    private SplashAdLoadListener loadListener;

    public SplashAd(Activity activity) {
    }

    public void setAudioFocusType(int type) {
    }

    public void setAdParam(String adId, int orientation, AdParam param) {
    }

    public void setSplashListener(SplashAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void loadAd(SplashAdLoadListener listener) {
        this.loadListener = listener;
        answer(listener::onAdLoaded);
    }

    public void show(ViewGroup container) {
        container.addView(new View(container.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        HwAds.post(displayListener::onAdShowed);
        HwAds.post(loadListener::onAdDismissed);
    }
}
