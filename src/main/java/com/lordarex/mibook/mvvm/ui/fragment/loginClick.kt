package com.lordarex.mibook.mvvm.ui.fragment

/**
 * Same as loginClickV2(false); both paths end in login.
 */
suspend fun WebViewFragment.loginClick() {
    login(false)
}
