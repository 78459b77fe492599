package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Same a1 call as playRewardVideoAdWithId, passing an empty id.
 */
suspend fun WebViewFragment.playRewardVideoAd() {

    a1("")
}
