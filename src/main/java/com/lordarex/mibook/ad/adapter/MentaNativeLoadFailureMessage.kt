/*
 * Formats debug text for a native feed ad load error: the bidding label, the listener's slot id,
 * then the AdapterError message after a colon.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaNativeAdListener
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MentaNativeLoadFailureMessage(
    private val listener: MentaNativeAdListener,
    private val adapterError: AdapterError,
) : () -> String {
    override fun invoke(): String {
        return "Menta${if(listener.isBidding) { "-Bidding" } else { "-瀑布流" }}原生自渲染信息流广告加载错误【slotId:${listener.slotId}】: ${adapterError.message}"
    }
}
