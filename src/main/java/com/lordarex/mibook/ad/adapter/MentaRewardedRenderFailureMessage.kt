/*
 * Formats debug text for a rewarded video render error: the bidding label, the listener's slot id,
 * then the AdapterError message after a colon.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaRewardedAdListener
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MentaRewardedRenderFailureMessage(
    private val listener: MentaRewardedAdListener,
    private val adapterError: AdapterError,
) : () -> String {
    override fun invoke(): String {
        return "Menta${if(listener.isBidding) { "-Bidding" } else { "-瀑布流" }}激励视频广告渲染错误【slotId:${listener.slotId}】: ${adapterError.message}"
    }
}
