/*
 * Forwards a Huawei rewarded video's display events to GroMore through the HuaweiCustomerReward
 * adapter it holds.
 */
package com.lordarex.mibook.ad.gromore.huawei

import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAdStatusListener

/**
 * Passes a shown rewarded video's show, reward, close and failure on to GroMore.
 */
class ShowAdListener(private val adapter: HuaweiCustomerReward) : RewardAdStatusListener() {
    override fun onRewardAdOpened() = adapter.callRewardVideoAdShow()

    override fun onRewardAdClosed() = adapter.callRewardVideoAdClosed()

    /**
     * The HMS error code is not passed on, so GroMore hears only that the video failed.
     */
    override fun onRewardAdFailedToShow(errorCode: Int) = adapter.callRewardVideoError()

    /**
     * Every reward is reported as verified. The amount is 0 when the reward or its amount is
     * missing, and there is never custom data.
     */
    override fun onRewarded(reward: Reward?) {
        adapter.callRewardVideoRewardVerify(object : MediationRewardItem {
            override fun rewardVerify() = true

            override fun getAmount() = reward?.amount?.toFloat() ?: 0f

            override fun getRewardName() = reward?.name

            override fun getCustomData(): Map<String, Any>? = null
        })
    }
}
