package com.lordarex.mibook.mvvm.ui.fragment

/**
 * adsId goes to showInterstitial as given; playInteractionAd shares this path.
 */
suspend fun WebViewFragment.playInteractionAdWithId(adsId: String) {
    showInterstitial(adsId)
}
