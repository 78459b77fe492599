/*
 * Builds the log line for a rewarded video load error. It takes the mode and slot from the
 * listener and appends the string form of the adapter error.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgRewardedAdListener
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class PtgRewardedAdErrorMessage(
    private val listener: PtgRewardedAdListener,
    private val adapterError : AdapterError
) : () -> String {

    override fun invoke(): String {
        return "Ptg${if (listener.isBidding) "-Bidding" else "-瀑布流"}激励视频广告加载错误【slotId:${listener.slotId}】: $adapterError"
    }
}
