/*
 * Maps an MS SDK error for a native ad to an AdapterError, logs it, and notifies the adapter
 * listener based on whether the ad was already exposed.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsNativeAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.meishu.sdk.core.utils.AdErrorInfo
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MsNativeAdErrorHandler(
    private val error: AdErrorInfo?,
    private val listener: MsNativeAdListener
) : () -> Unit {

    override fun invoke() {
        // A null error still yields an AdapterError, built from a null code and a null message.
        val adapterError =
            AdapterError.create(error?.code, error?.message)
        AdLogger.debug(
            {
                "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告加载错误【slotId:${listener.slotId}】: $adapterError"
            },
            MsMediationAdapter.TAG
        )
        // Once the ad has been exposed the error is a show failure, otherwise a load failure
        if (listener.isExposed) {
            listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
        } else {
            // A null adapterListener drops the report after it has been logged.
            listener.adapterListener?.onAdLoadFailed(adapterError)
        }
    }

}
