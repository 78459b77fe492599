/*
 * Builds the debug text for a Menta interstitial close; eCPM is read from listener.mixAd when the
 * text is built and prints null without an ad.
 */
package com.lordarex.mibook.ad.adapter

class MentaInterstitialCloseMessage(private val listener: MentaMediationAdapter.MentaInterstitialAdListener) : () -> String {
    override fun invoke(): String {
        val jinZhuanLiu = if (listener.isBidding) "-Bidding" else "-瀑布流"
        return "Menta$jinZhuanLiu" +
                "插屏广告关闭【slotId:${listener.slotId} " +
                "| ecpm:${listener.mixAd?.getEcpm()}】"
    }
}
