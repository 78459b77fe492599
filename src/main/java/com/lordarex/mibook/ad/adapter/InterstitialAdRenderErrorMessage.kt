/*
 * Builds the interstitial render-failure log line from the bidding or waterfall label, the slotId
 * and the AdapterError text; InterstitialAdRenderErrorHandler uses it.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.adapter.AdapterError

class InterstitialAdRenderErrorMessage(
    private val listener: PtgMediationAdapter.PtgInterstitialAdListener,
    private val adapterError: AdapterError
) : () -> String {
    override fun invoke(): String {
        return "Ptg" + (if (listener.isBidding) "-Bidding" else "-瀑布流") +
                "插屏广告渲染失败【slotId:${listener.slotId}】: $adapterError"
    }

}
