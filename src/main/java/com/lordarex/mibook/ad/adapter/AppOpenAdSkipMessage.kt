/*
 * Builds the app-open close log line for a skip; with isBidding true and slotId 42, it starts with
 * Ptg-Bidding and contains slotId:42.
 */
package com.lordarex.mibook.ad.adapter

class AppOpenAdSkipMessage(
    private val listener: PtgMediationAdapter.PtgAppOpenAdListener
) : () -> String {
    override fun invoke(): String {
        val flag = if (listener.isBidding) "-Bidding" else "-瀑布流"
        return "Ptg$flag" + "开屏广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】"
    }

}
