/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd extends BiddingAd {
    private String adId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam param) {
        answer(adListener::onAdLoaded);
    }

    /**
     * Reports opened then closed at once, showing nothing; real HMS waits for the user.
     */
    public void show(Activity activity) {
        HwAds.post(adListener::onAdOpened);
        HwAds.post(adListener::onAdClosed);
    }
}
