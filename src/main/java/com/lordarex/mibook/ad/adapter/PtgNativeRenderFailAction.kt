/*
 * Turns a Ptg error for a native ad into an AdapterError, logs it through
 * PtgNativeRenderFailMessage, and reports it upstream as a display failure.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgNativeAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.ptg.adsdk.lib.model.AdError
import com.lordarex.mixad.mediation.adapter.AdapterError

/**
 * Ptg 原生自渲染信息流广告展示失败 Action
 */
internal class PtgNativeRenderFailAction(
    private val error: AdError?,
    private val listener: PtgNativeAdListener
) : () -> Unit {

    override fun invoke() {
        val adapterError = AdapterError.create(error?.errorCode, error?.message)
        AdLogger.debug(PtgNativeRenderFailMessage(listener, adapterError), PtgMediationAdapter.TAG)
        // This is reported as a display failure rather than a load failure, and listener.mixAd is
        // passed so the receiver knows which ad failed to show.
        listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
    }
}
