/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.Map;

public interface RewardAdEventListener {
    void onAdReady(RewardVideoAd rewardVideoAd);

    void onVideoCached(RewardVideoAd rewardVideoAd);

    void onReward(Map<String, Object> extras);

    void onAdError(AdErrorInfo errorInfo);
}
