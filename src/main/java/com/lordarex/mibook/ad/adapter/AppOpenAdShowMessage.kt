/*
 * Builds the app-open show log line with slotId and ecpm, both read from the listener when invoke
 * runs.
 */
package com.lordarex.mibook.ad.adapter

class AppOpenAdShowMessage(
    private val listener: PtgMediationAdapter.PtgAppOpenAdListener
) : () -> String {
    override fun invoke(): String {
        val flag = if (listener.isBidding) "-Bidding" else "-瀑布流"
        // ecpm prints as null when mixAd is null.
        return "Ptg$flag" + "开屏广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }

}
