/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingAd;
import com.huawei.hms.ads.HwAds;

public class RewardAd extends BiddingAd {
    public RewardAd(Context context, String adId) {
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        answer(listener::onRewardedLoaded);
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        HwAds.post(listener::onRewardAdOpened);
        HwAds.post(() -> listener.onRewarded(new Reward()));
        HwAds.post(listener::onRewardAdClosed);
    }
}
