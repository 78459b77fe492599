/*
 * Maps an interstitial SDK load error into an AdapterError, logs it with PtgMediationAdapter.TAG,
 * and reports onAdLoadFailed to the adapter listener if one is set.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.ptg.adsdk.lib.model.AdError
import com.lordarex.mixad.mediation.adapter.AdapterError

class InterstitialAdErrorHandler(
    private val error: AdError?,
    private val listener: PtgMediationAdapter.PtgInterstitialAdListener
) : () -> Unit {
    override fun invoke() {
        // Both fields come through a safe call, so a null error yields a null code and a null
        // message.
        val adapterError = AdapterError.create(
            errorCode = error?.errorCode,
            mediationErrorMessage = error?.message
        )
        val warnMessage = InterstitialAdErrorMessage(listener, adapterError)
        AdLogger.debug(warnMessage, PtgMediationAdapter.TAG)
        // Reporting comes after logging, so the failure is logged even when there is no listener.
        listener.adapterListener?.onAdLoadFailed(adapterError)
    }

}
