/*
 * Builds the log line for a closed rewarded video ad; ecpm reads through mixAd and prints null
 * when there is no ad.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgRewardedAdListener

internal class PtgRewardedAdCloseMessage(private val listener: PtgRewardedAdListener) : () -> String {
    override fun invoke(): String {
        return "Ptg${if (listener.isBidding) "-Bidding" else "-瀑布流"}激励视频广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】"
    }
}
