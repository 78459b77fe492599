package com.lordarex.mibook.mvvm.ui.fragment

/**
 * All five arguments reach Y0 unchanged and in declared order.
 */
suspend fun WebViewFragment.playCallbackRewardVideoAd(
    position: String,
    adsId: String,
    reward: Int,
    rewardName: String,
    rewardExtra: String
) {
    Y0(position, adsId, reward, rewardName, rewardExtra)
}
