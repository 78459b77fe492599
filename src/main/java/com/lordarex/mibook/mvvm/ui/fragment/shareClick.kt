package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Delegates straight to sharePage with no arguments or checks.
 */
suspend fun WebViewFragment.shareClick() {

    sharePage()
}
