package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Delegates straight to c1 with no arguments or checks.
 */
suspend fun WebViewFragment.shareClick() {

    c1()
}
