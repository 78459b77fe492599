package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Delegates to m1 with no arguments and no checks first.
 */
suspend fun WebViewFragment.onBackClick() {
    m1()
}
