package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Same playRewardVideo call as playRewardVideoAdWithId, passing an empty id.
 */
suspend fun WebViewFragment.playRewardVideoAd() {

    playRewardVideo("")
}
