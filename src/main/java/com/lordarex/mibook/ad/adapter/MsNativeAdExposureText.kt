/*
 * Builds, on each invoke, the log text for a native ad exposure from the listener's bidding flag,
 * slot id and eCPM.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsNativeAdListener

internal class MsNativeAdExposureText(private val listener: MsNativeAdListener) : () -> String {

    override fun invoke(): String {
        return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }
}
