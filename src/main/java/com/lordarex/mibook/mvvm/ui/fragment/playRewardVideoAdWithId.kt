package com.lordarex.mibook.mvvm.ui.fragment

/**
 * adsId is forwarded unchecked; playRewardVideoAd shares this a1 path.
 */
suspend fun WebViewFragment.playRewardVideoAdWithId(adsId: String) {

    a1(adsId)
}
