package com.lordarex.mibook.mvvm.read.ad

import android.view.ViewGroup
import com.lordarex.mixad.mediation.MixAd

/**
 * An ad page among the reader's pages, with its text-link strip. isPageAdState: 0 nothing yet, 1 the
 * page ad is rendered, 2 it is bound (shown). isLinkState: 1 the strip is set up, 2 its link ad was
 * taken.
 */
class PageAdCursor(val linkType: LinkType) {
    enum class LinkType { Vip, Video }

    class Item(val container: ViewGroup?, val ad: MixAd?)

    var isCurrentPage = false
    var items: List<Item>? = null
    var isPageAdState = 0
    var linkAd: MixAd? = null
    var isLinkState = 0

    fun isPageAdAttached(): Boolean = isPageAdState >= 1

    fun isPageAdBound(): Boolean = isPageAdState == 2

    fun isLinkSetup(): Boolean = isLinkState >= 1

    fun isLinkLoaded(): Boolean = isLinkState == 2
}
