package com.lordarex.mibook.ad.gromore.oppo

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger

/**
 * Passes a bound OPPO ad's show and clicks on to GroMore.
 */
class OppoInteractListener(private val ad: OppoNativeAd) : INativeAdvanceInteractListener {
    override fun onClick() = ad.callAdClick()

    override fun onShow() = ad.callAdShow()

    override fun onError(code: Int, message: String?) {
        AdLogger.debug({ "oppo native error:$code $message" }, OppoCustomerNative.TAG)
    }
}
