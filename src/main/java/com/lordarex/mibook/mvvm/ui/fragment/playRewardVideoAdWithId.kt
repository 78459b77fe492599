package com.lordarex.mibook.mvvm.ui.fragment

/**
 * adsId is forwarded unchecked; playRewardVideoAd shares this playRewardVideo path.
 */
suspend fun WebViewFragment.playRewardVideoAdWithId(adsId: String) {

    playRewardVideo(adsId)
}
