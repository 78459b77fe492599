/*
 * Handles an interstitial display failure given a raw code and message: it wraps them in an
 * AdapterError, logs the error, then reports onAdDisplayFailed with the listener's mixAd.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.adapter.AdapterError

class InterstitialAdRenderErrorHandler(
    private val code: Int,
    private val message: String?,
    private val listener: PtgMediationAdapter.PtgInterstitialAdListener
) : () -> Unit {
    override fun invoke() {
        // Unlike the load-error handlers, this one takes the code as a non-null Int, while the
        // message may be null.
        val adapterError = AdapterError.create(
            errorCode = code,
            mediationErrorMessage = message
        )
        val warnMessage = InterstitialAdRenderErrorMessage(listener, adapterError)
        AdLogger.debug(warnMessage, PtgMediationAdapter.TAG)
        // mixAd is passed as it is and may be null; nothing is reported if adapterListener is
        // null.
        listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
    }

}
