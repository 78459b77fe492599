package com.lordarex.mibook.mvvm.ui.fragment

/**
 * All five arguments reach playCallbackRewardVideo unchanged and in declared order.
 */
suspend fun WebViewFragment.playCallbackRewardVideoAd(
    position: String,
    adsId: String,
    reward: Int,
    rewardName: String,
    rewardExtra: String
) {
    playCallbackRewardVideo(position, adsId, reward, rewardName, rewardExtra)
}
