/*
 * Turns an MS SDK error for an app-open ad into an AdapterError, logs it, and reports it to the
 * adapter listener as either a display failure or a load failure.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsAppOpenAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.meishu.sdk.core.utils.AdErrorInfo
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MsAppOpenAdErrorHandler(
    private val error: AdErrorInfo?,
    private val listener: MsAppOpenAdListener
) :
    () -> Unit {
    override fun invoke() {
        // A null error still yields an AdapterError, built from a null code and a null message.
        val adapterError =
            AdapterError.create(error?.code, error?.message)
        AdLogger.debug(
            {
                "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告加载错误【slotId:${listener.slotId}】: $adapterError"
            },
            MsMediationAdapter.TAG
        )
        // Once the ad has been exposed the error is a show failure, otherwise a load failure
        if (listener.isExposed) {
            listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
        } else {
            // When adapterListener is null the error is only logged and nothing is reported.
            listener.adapterListener?.onAdLoadFailed(adapterError)
        }
    }

}
