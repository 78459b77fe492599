package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Delegates to goBack with no arguments and no checks first.
 */
suspend fun WebViewFragment.onBackClick() {
    goBack()
}
