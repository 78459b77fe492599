/*
 * Builds the app-open log line for time-over; it produces the same text as AppOpenAdSkipMessage,
 * so both events log identically.
 */
package com.lordarex.mibook.ad.adapter

class AppOpenAdTimeOverMessage(
    private val listener: PtgMediationAdapter.PtgAppOpenAdListener
) : () -> String {
    override fun invoke(): String {
        val flag = if (listener.isBidding) "-Bidding" else "-瀑布流"
        return "Ptg$flag" + "开屏广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】"
    }

}
