/*
 * Builds the log line for a native ad that failed to show. It uses the listener's mode and slot
 * and appends the string form of the adapter error.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgNativeAdListener
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class PtgNativeRenderFailMessage(
    private val listener: PtgNativeAdListener,
    private val adapterError : AdapterError
) : () -> String {

    override fun invoke(): String {
        return "Ptg${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告展示失败【slotId:${listener.slotId}】: $adapterError"
    }
}
