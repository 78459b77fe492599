package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Key and value reach logPageEvent unvalidated, in this order.
 */
suspend fun WebViewFragment.onEvent(key: String, value: String) {

    logPageEvent(key, value)
}
