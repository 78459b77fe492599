package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Same as loginClickV2(false); both paths end in V0.
 */
suspend fun WebViewFragment.loginClick() {
    V0(false)
}
