/*
 * Builds the debug text for a Menta interstitial click: prefix -Bidding or -瀑布流 from
 * listener.isBidding, then slotId and eCPM.
 */
package com.lordarex.mibook.ad.adapter

class MentaInterstitialClickMessage(private val listener: MentaMediationAdapter.MentaInterstitialAdListener) : () -> String {
    override fun invoke(): String {
        val jinZhuanLiu = if (listener.isBidding) "-Bidding" else "-瀑布流"
        return "Menta$jinZhuanLiu" +
                "插屏广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.getEcpm()}】"
    }
}
