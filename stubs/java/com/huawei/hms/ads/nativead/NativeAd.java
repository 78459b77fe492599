/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads.nativead;

import android.os.Bundle;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AppInfo;
import com.huawei.hms.ads.BiddingAd;
import com.huawei.hms.ads.HwAds;

/** A plain native ad; its impression and clicks, recorded by the app, reach the loader's listener. */
public class NativeAd extends BiddingAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final AdListener listener;

    NativeAd(AdListener listener) {
        this.listener = listener;
    }

    void load(Runnable loaded) {
        answer(loaded);
    }

    public String getTitle() {
        return "HUAWEI";
    }

    public String getDescription() {
        return null;
    }

    public AppInfo getAppInfo() {
        return null;
    }

    public boolean recordImpressionEvent(Bundle bundle) {
        HwAds.post(listener::onAdImpression);
        return true;
    }

    public void triggerClick(Bundle bundle) {
        HwAds.post(listener::onAdClicked);
    }
}
