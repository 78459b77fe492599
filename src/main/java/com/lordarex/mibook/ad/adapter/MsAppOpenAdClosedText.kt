/*
 * Builds, on each invoke, the log text for an app-open ad close; a null mixAd makes the ecpm field
 * print null.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsAppOpenAdListener

internal class MsAppOpenAdClosedText(private val listener: MsAppOpenAdListener) : () -> String {
    override fun invoke(): String {
        return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】"
    }
}
