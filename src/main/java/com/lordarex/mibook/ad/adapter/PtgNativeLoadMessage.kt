/*
 * Builds the log line for a native ad load, tagging it bidding or waterfall and naming the slot.
 */
package com.lordarex.mibook.ad.adapter

/**
 * Ptg 原生自渲染信息流广告加载消息
 */
internal class PtgNativeLoadMessage(
    private val isBidding: Boolean,
    private val slotId: String
) : () -> String {

    override fun invoke(): String {
        return "---> 正在加载Ptg${if (isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告【slotId:${slotId}】"
    }
}
