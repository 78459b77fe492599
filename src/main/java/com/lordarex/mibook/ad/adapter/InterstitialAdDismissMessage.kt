/*
 * Builds the interstitial close log line with slotId and ecpm, both read from the listener only
 * when invoke runs.
 */
package com.lordarex.mibook.ad.adapter

class InterstitialAdDismissMessage(
    private val listener: PtgMediationAdapter.PtgInterstitialAdListener
) : () -> String {
    override fun invoke(): String {
        val flag = if (listener.isBidding) "-Bidding" else "-瀑布流"
        return "Ptg$flag" + "插屏广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】"
    }

}
