/*
 * Builds the debug text for a Menta app-open exposure: Menta-Bidding when isBidding is true,
 * otherwise Menta-瀑布流, plus slotId and eCPM.
 */
package com.lordarex.mibook.ad.adapter

class MentaAppOpenExposureMessage(private val listener: MentaMediationAdapter.MentaAppOpenAdListener) : () -> String {
    override fun invoke(): String {
        val jinZhuanLiu = if (listener.isBidding) "-Bidding" else "-瀑布流"
        return "Menta$jinZhuanLiu" +
                "开屏广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.getEcpm()}】"
    }
}
