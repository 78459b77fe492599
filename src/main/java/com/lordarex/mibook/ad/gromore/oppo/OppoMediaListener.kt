/*
 * Logs video play errors of a bound OPPO native ad to debug output under OppoCustomerNative's tag;
 * they are not passed on to GroMore.
 */
package com.lordarex.mibook.ad.gromore.oppo

import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger

/**
 * Hears the video of a bound OPPO ad.
 */
class OppoMediaListener(private val ad: OppoNativeAd) : INativeAdvanceMediaListener {
    override fun onVideoPlayError(code: Int, message: String?) {
        AdLogger.debug({ "oppo native video error:$code $message" }, OppoCustomerNative.TAG)
    }
}
