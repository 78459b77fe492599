/*
 * Builds, on each invoke, the log text for a successful native ad load with its bidding label and
 * slot id.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsNativeAdListener

internal class MsNativeAdReadyText(private val listener: MsNativeAdListener) : () -> String {

    override fun invoke(): String {
      return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告加载成功【slotId:${listener.slotId}】"
    }
}
