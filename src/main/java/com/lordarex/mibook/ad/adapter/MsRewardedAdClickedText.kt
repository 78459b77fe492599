/*
 * Builds, on each invoke, the log text for a rewarded video ad click, reading the slot id and eCPM
 * from the listener.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsRewardedAdListener

internal class MsRewardedAdClickedText(private val listener: MsRewardedAdListener) : () -> String {
    override fun invoke(): String {
        return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}激励视频广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }
}
