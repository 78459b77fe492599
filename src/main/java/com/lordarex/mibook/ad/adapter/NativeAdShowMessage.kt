/*
 * Builds the native ad show log line from the listener's bidding flag, slotId and mixAd ecpm; ecpm
 * prints as null when mixAd is null.
 */
package com.lordarex.mibook.ad.adapter

class NativeAdShowMessage(
    private val listener: PtgMediationAdapter.PtgNativeAdListener
) : () -> String {
    override fun invoke(): String {
        val flag = if (listener.isBidding) "-Bidding" else "-瀑布流"
        return "Ptg$flag" + "原生自渲染信息流广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }

}
