package com.lordarex.mibook.mvvm.ui.fragment

/**
 * adsId goes to Z0 as given; playInteractionAd shares this path.
 */
suspend fun WebViewFragment.playInteractionAdWithId(adsId: String) {
    Z0(adsId)
}
