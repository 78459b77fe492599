package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Key and value reach X0 unvalidated, in this order.
 */
suspend fun WebViewFragment.onEvent(key: String, value: String) {

    X0(key, value)
}
