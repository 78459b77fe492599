/*
 * Builds the interstitial click log line; the flag is -Bidding when listener.isBidding is true and
 * the waterfall label otherwise.
 */
package com.lordarex.mibook.ad.adapter

class InterstitialAdClickedMessage(
    private val listener: PtgMediationAdapter.PtgInterstitialAdListener
) : () -> String {
    override fun invoke(): String {
        val flag = if (listener.isBidding) "-Bidding" else "-瀑布流"
        // A null mixAd gives ecpm:null.
        return "Ptg$flag" + "插屏广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }

}
