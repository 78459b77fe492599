/*
 * Passes loginDirectly unchanged to login, the only step this function takes.
 */
package com.lordarex.mibook.mvvm.ui.fragment

suspend fun WebViewFragment.loginClickV2(loginDirectly: Boolean) {

    login(loginDirectly)
}
