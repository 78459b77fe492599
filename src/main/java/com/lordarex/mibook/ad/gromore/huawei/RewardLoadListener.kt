package com.lordarex.mibook.ad.gromore.huawei

import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdLoadListener

/**
 * Hears the load of ad: adapter keeps it with the win and loss addresses of its bid, and GroMore
 * hears the load, with the bid under client bidding.
 */
class RewardLoadListener(
    private val adapter: HuaweiCustomerReward,
    private val ad: RewardAd
) : RewardAdLoadListener() {
    override fun onRewardedLoaded() {
        val biddingInfo = ad.biddingInfo
        adapter.mRewardVideoAD = ad
        adapter.nurl = biddingInfo?.nurl
        adapter.lurl = biddingInfo?.lurl
        adapter.cur = biddingInfo?.cur
        if (adapter.isClientBidding()) {
            adapter.callLoadSuccess(adapter.getBiddingEcpm(biddingInfo).toDouble())
        } else {
            adapter.callLoadSuccess()
        }
    }

    override fun onRewardAdFailedToLoad(errorCode: Int) = adapter.callLoadFail(errorCode, "hw reward load failed")
}
