package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Thin wrapper; any change in behaviour belongs in W0.
 */
suspend fun WebViewFragment.marketRate() {

    W0()
}
