package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Same Z0 call as playInteractionAdWithId, with an empty id.
 */
suspend fun WebViewFragment.playInteractionAd() {
    Z0("")
}
