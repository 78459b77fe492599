/*
 * Formats debug text for a rewarded video skip, producing exactly the same text as
 * MentaRewardedCloseMessage, so skips and closes read alike in logs.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaRewardedAdListener

internal class MentaRewardedVideoSkipMessage(
    private val listener: MentaRewardedAdListener,
) : () -> String {
    override fun invoke(): String {
        return "Menta${if(listener.isBidding) { "-Bidding" } else { "-瀑布流" }}激励视频广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.getEcpm()}】"
    }
}
