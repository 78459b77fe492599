/*
 * Builds the native ad load-error log line from the bidding or waterfall label and the slotId,
 * followed by the AdapterError in its string form.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.adapter.AdapterError

class NativeAdErrorMessage(
    private val listener: PtgMediationAdapter.PtgNativeAdListener,
    private val adapterError: AdapterError
) : () -> String {
    override fun invoke(): String {
        return "Ptg" + (if (listener.isBidding) "-Bidding" else "-瀑布流") +
                "原生自渲染信息流广告加载错误【slotId:${listener.slotId}】: $adapterError"
    }

}
