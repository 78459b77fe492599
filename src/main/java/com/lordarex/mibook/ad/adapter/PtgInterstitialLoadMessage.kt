/*
 * Builds the log line for an interstitial ad load, tagging it bidding or waterfall and naming the
 * slot.
 */
package com.lordarex.mibook.ad.adapter

/**
 * Ptg 插屏广告加载消息
 */
internal class PtgInterstitialLoadMessage(
    private val isBidding: Boolean,
    private val slotId: String
) : () -> String {

    override fun invoke(): String {
        return "---> 正在加载Ptg${if (isBidding) "-Bidding" else "-瀑布流"}插屏广告【slotId:${slotId}】"
    }
}
