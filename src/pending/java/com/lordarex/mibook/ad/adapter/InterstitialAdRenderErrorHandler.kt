package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.impl.sdk.utils.AdLogger
import errors.AdapterError

class InterstitialAdRenderErrorHandler(
    private val code: Int,
    private val message: String?,
    private val listener: PtgMediationAdapter.PtgInterstitialAdListener
) : () -> Unit {
    override fun invoke() {
        // Unlike the load error handler, code here is a non-null Int.
        val adapterError = AdapterError.factory.create(
            errorCode = code,
            mediationErrorMessage = message
        )
        val warnMessage = InterstitialAdRenderErrorMessage(listener, adapterError)
        AdLogger.instance.log(warnMessage, PtgMediationAdapter.TAG)
        // Reports via onRenderError with mixAd, which may be null, after logging.
        listener.adapterListener?.onRenderError(adapterError, listener.mixAd)
    }

}
