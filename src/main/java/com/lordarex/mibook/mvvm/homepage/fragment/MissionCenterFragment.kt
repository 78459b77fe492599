package com.lordarex.mibook.mvvm.homepage.fragment

import com.lordarex.mibook.lib.account.request.TYUrlProvider
import com.lordarex.mibook.mvvm.ui.fragment.WebViewFragment

/**
 * The welfare tab: the mission centre page of the book API's host.
 */
class MissionCenterFragment : WebViewFragment() {

    override fun pageUrl(): String = TYUrlProvider().baseUrl + "mission/center"
}
