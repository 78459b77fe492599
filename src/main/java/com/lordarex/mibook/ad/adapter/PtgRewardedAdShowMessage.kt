/*
 * Builds the log line for a rewarded video ad being shown; ecpm prints null when the listener
 * holds no mixAd.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgRewardedAdListener

internal class PtgRewardedAdShowMessage(private val listener: PtgRewardedAdListener) : () -> String {
    override fun invoke(): String {
        return "Ptg${if (listener.isBidding) "-Bidding" else "-瀑布流"}激励视频广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }
}
