/*
 * Builds the log line for a click on a rewarded video ad; ecpm prints null when the listener holds
 * no mixAd.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgRewardedAdListener

internal class PtgRewardedAdVideoBarClickMessage(private val listener: PtgRewardedAdListener) : () -> String {
    override fun invoke(): String {
        return "Ptg${if (listener.isBidding) "-Bidding" else "-瀑布流"}激励视频广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }
}
