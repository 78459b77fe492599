/*
 * Builds the log line for a rewarded video playback error, using a fixed onVideoError suffix and
 * no error details.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgRewardedAdListener

internal class PtgRewardedAdVideoErrorMessage(
    private val listener: PtgRewardedAdListener,
) : () -> String {

    override fun invoke(): String {
        return "Ptg${if (listener.isBidding) "-Bidding" else "-瀑布流"}激励视频广告展示错误【slotId:${listener.slotId}】: onVideoError"
    }
}
