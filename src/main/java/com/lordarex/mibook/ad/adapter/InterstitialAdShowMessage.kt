/*
 * Builds the interstitial show log line; slotId and mixAd?.ecpm are read when invoke runs, so a
 * null mixAd prints ecpm:null.
 */
package com.lordarex.mibook.ad.adapter

class InterstitialAdShowMessage(
    private val listener: PtgMediationAdapter.PtgInterstitialAdListener
) : () -> String {
    override fun invoke(): String {
        val flag = if (listener.isBidding) "-Bidding" else "-瀑布流"
        return "Ptg$flag" + "插屏广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }

}
