/*
 * Converts an MS SDK error for an interstitial ad into an AdapterError, logs it under the adapter
 * tag, and hands it to the adapter listener.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsInterstitialAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.meishu.sdk.core.utils.AdErrorInfo
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MsInterstitialAdErrorHandler(
    private val error: AdErrorInfo?,
    private val listener: MsInterstitialAdListener
) :
    () -> Unit {
    override fun invoke() {
        val adapterError =
            AdapterError.create(error?.code, error?.message)
        // The message is passed as a lambda, so the string is built only when the logger invokes
        // it.
        AdLogger.debug(
            {
                "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告加载错误【slotId:${listener.slotId}】: $adapterError"
            },
            MsMediationAdapter.TAG
        )
        // Once the ad has been exposed the error is a show failure, otherwise a load failure
        if (listener.isExposed) {
            listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
        } else {
            // When adapterListener is null the error is only logged and no callback runs.
            listener.adapterListener?.onAdLoadFailed(adapterError)
        }
    }

}
