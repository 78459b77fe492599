/*
 * Builds the debug text for a Menta app-open onAdClose event; a null mixAd makes the eCPM part
 * read ecpm:null.
 */
package com.lordarex.mibook.ad.adapter

class MentaAppOpenCloseMessage(private val listener: MentaMediationAdapter.MentaAppOpenAdListener) : () -> String {
    override fun invoke(): String {
        val jinZhuanLiu = if (listener.isBidding) "-Bidding" else "-瀑布流"
        return "Menta$jinZhuanLiu" +
                "开屏广告onAdClose关闭【slotId:${listener.slotId} " +
                "| ecpm:${listener.mixAd?.getEcpm()}】"
    }
}
