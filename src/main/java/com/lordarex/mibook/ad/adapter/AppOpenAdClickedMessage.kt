/*
 * Produces the app-open ad click log text each time invoke runs, so it reads the listener's fields
 * at that moment rather than at construction.
 */
package com.lordarex.mibook.ad.adapter

class AppOpenAdClickedMessage(
    private val listener: PtgMediationAdapter.PtgAppOpenAdListener
) : () -> String {
    override fun invoke(): String {
        val flag = if (listener.isBidding) "-Bidding" else "-瀑布流"
        // If mixAd is null, the text shows ecpm:null.
        return "Ptg$flag" + "开屏广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }

}
