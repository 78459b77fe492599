/*
 * Builds the click log line for a self-rendered native feed ad, tagged by listener.isBidding and
 * carrying slotId and ecpm.
 */
package com.lordarex.mibook.ad.adapter

class NativeAdClickedMessage(
    private val listener: PtgMediationAdapter.PtgNativeAdListener
) : () -> String {
    override fun invoke(): String {
        val flag = if (listener.isBidding) "-Bidding" else "-瀑布流"
        return "Ptg$flag" + "原生自渲染信息流广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }

}
