/*
 * Formats debug text for a rewarded video click, with the bidding label, slot id and eCPM, which
 * prints as null when mixAd is null.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaRewardedAdListener

internal class MentaRewardedClickMessage(
    private val listener: MentaRewardedAdListener,
) : () -> String {
    override fun invoke(): String {
        return "Menta${if(listener.isBidding) { "-Bidding" } else { "-瀑布流" }}激励视频广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.getEcpm()}】"
    }
}
