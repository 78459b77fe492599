/*
 * Turns a Ptg load error for a native ad into an AdapterError. It logs the error with the bidding
 * or waterfall mode and the slot from the listener, then reports a load failure upstream.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgNativeAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.ptg.adsdk.lib.model.AdError
import com.lordarex.mixad.mediation.adapter.AdapterError

/**
 * Ptg 原生自渲染信息流广告加载错误 Action
 */
internal class PtgNativeAdOnErrorAction(
    private val error: AdError?,
    private val listener: PtgNativeAdListener
) : () -> Unit {

    override fun invoke() {
        // A null error passes a null code and a null message to AdapterError.create.
        val adapterError = AdapterError.create(error?.errorCode, error?.message)
        AdLogger.debug({
            "Ptg${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告加载错误【slotId:${listener.slotId}】: $adapterError"
        }, PtgMediationAdapter.TAG)
        // If adapterListener is null, the failure is only logged.
        listener.adapterListener?.onAdLoadFailed(adapterError)
    }
}
