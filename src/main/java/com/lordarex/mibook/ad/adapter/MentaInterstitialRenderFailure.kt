/*
 * Handles a Menta interstitial render failure: the Vlion error is wrapped in an AdapterError with
 * code -1, logged, then sent with listener.mixAd to onAdDisplayFailed.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.adapter.AdapterError
import cn.vlion.ad.inland.core.config.VlionAdError
import com.lordarex.mixad.impl.sdk.utils.AdLogger

class MentaInterstitialRenderFailure(private val vlionAdError: VlionAdError?, private val listener: MentaMediationAdapter.MentaInterstitialAdListener)  : () -> Unit {
    override fun invoke() {
        val adapterError = AdapterError.create(-1, "[${vlionAdError?.code}]${vlionAdError?.desc}")
        // The text is built lazily inside the lambda, reading isBidding and slotId only when
        // AdLogger calls it.
        AdLogger.debug({
            val jinZhuanLiu = if (listener.isBidding) "-Bidding" else "-瀑布流"
            "Menta${jinZhuanLiu}插屏广告渲染失败【slotId:${listener.slotId}】: ${adapterError.message}"
        }, MentaMediationAdapter.TAG)
        // The current mixAd is passed even if null; no report is made when adapterListener is
        // null.
        listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
    }
}
