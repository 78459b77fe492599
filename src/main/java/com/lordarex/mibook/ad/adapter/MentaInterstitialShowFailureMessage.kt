/*
 * Formats debug text for an interstitial render error: the bidding or non-bidding label, the
 * listener's slot id, then the AdapterError message after a colon.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaInterstitialAdListener
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MentaInterstitialShowFailureMessage(
    private val listener: MentaInterstitialAdListener,
    private val adapterError: AdapterError,
) : () -> String {
    override fun invoke(): String {
        return "Menta${if(listener.isBidding) { "-Bidding" } else { "-瀑布流" }}插屏广告渲染错误【slotId:${listener.slotId}】: ${adapterError.message}"
    }
}
