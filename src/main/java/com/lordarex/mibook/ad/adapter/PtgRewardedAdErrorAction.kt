/*
 * Turns a Ptg error for a rewarded video ad into an AdapterError. It logs the error through
 * PtgRewardedAdErrorMessage, then reports a load failure upstream.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgRewardedAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.ptg.adsdk.lib.model.AdError
import com.lordarex.mixad.mediation.adapter.AdapterError

/**
 * Ptg 激励视频广告加载错误 Action
 */
internal class PtgRewardedAdErrorAction(
    private val error: AdError?,
    private val listener: PtgRewardedAdListener
) : () -> Unit {

    override fun invoke() {
        // A null error passes a null code and a null message to the factory.
        val adapterError = AdapterError.create(error?.errorCode, error?.message)
        AdLogger.debug(PtgRewardedAdErrorMessage(listener, adapterError), PtgMediationAdapter.TAG)
        // If there is no adapterListener, the failure is only logged.
        listener.adapterListener?.onAdLoadFailed(adapterError)
    }
}
