/*
 * Builds the interstitial load-error log line from the bidding or waterfall label and the slotId,
 * followed by the AdapterError as formatted by its string form.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.adapter.AdapterError

class InterstitialAdErrorMessage(
    private val listener: PtgMediationAdapter.PtgInterstitialAdListener,
    private val adapterError: AdapterError
) : () -> String {
    override fun invoke(): String {
        return "Ptg" + (if (listener.isBidding) "-Bidding" else "-瀑布流") +
                "插屏广告加载错误【slotId:${listener.slotId}】: $adapterError"
    }

}
