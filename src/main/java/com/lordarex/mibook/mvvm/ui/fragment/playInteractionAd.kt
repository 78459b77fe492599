package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Same showInterstitial call as playInteractionAdWithId, with an empty id.
 */
suspend fun WebViewFragment.playInteractionAd() {
    showInterstitial("")
}
