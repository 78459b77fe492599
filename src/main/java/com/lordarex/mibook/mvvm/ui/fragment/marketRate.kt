package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Thin wrapper; any change in behaviour belongs in rateInMarket.
 */
suspend fun WebViewFragment.marketRate() {

    rateInMarket()
}
