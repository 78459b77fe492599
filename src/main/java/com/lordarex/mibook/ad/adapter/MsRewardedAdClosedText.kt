/*
 * Builds, on each invoke, the log text for a rewarded video ad close; a null mixAd makes the ecpm
 * field print null.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsRewardedAdListener

internal class MsRewardedAdClosedText(private val listener: MsRewardedAdListener) : () -> String {
    override fun invoke(): String {
        return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}激励视频广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】"
    }
}
