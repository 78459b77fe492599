/*
 * Builds the log line for a skipped rewarded video. Its text matches PtgRewardedAdCloseMessage, so
 * skips and closes read the same in the logs.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgRewardedAdListener

internal class PtgRewardedAdSkippedVideoMessage(private val listener: PtgRewardedAdListener) : () -> String {
    override fun invoke(): String {
        return "Ptg${if (listener.isBidding) "-Bidding" else "-瀑布流"}激励视频广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】"
    }
}
