/*
 * Turns an app-open ad load failure into an AdapterError, logs it under PtgMediationAdapter.TAG,
 * then tells the adapter listener that the load failed.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.ptg.adsdk.lib.model.AdError
import com.lordarex.mixad.mediation.adapter.AdapterError

class AppOpenAdErrorHandler(
    private val error: AdError?,
    private val listener: PtgMediationAdapter.PtgAppOpenAdListener
) : () -> Unit {
    override fun invoke() {
        // A null error passes a null code and a null message to create.
        val adapterError = AdapterError.create(
            errorCode = error?.errorCode,
            mediationErrorMessage = error?.message
        )
        val warnMessage = AppOpenAdErrorMessage(listener, adapterError)
        AdLogger.debug(warnMessage, PtgMediationAdapter.TAG)
        // Nothing is reported when adapterListener is null, but the log line is still written
        // because logging comes first.
        listener.adapterListener?.onAdLoadFailed(adapterError)
    }

}
