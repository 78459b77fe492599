/*
 * Builds the log line for a rewarded video load, tagging it bidding or waterfall and naming the
 * slot.
 */
package com.lordarex.mibook.ad.adapter

/**
 * Ptg 激励视频广告加载消息
 */
internal class PtgRewardedLoadMessage(
    private val isBidding: Boolean,
    private val slotId: String
) : () -> String {

    override fun invoke(): String {
        return "---> 正在加载Ptg${if (isBidding) "-Bidding" else "-瀑布流"}激励视频广告【slotId:${slotId}】"
    }
}
