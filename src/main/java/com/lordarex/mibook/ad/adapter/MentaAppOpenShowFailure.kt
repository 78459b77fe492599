/*
 * Handles a Menta app-open show failure the same way as a render failure: same log text and the
 * same onAdDisplayFailed call with the current mixAd.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.adapter.AdapterError
import cn.vlion.ad.inland.core.config.VlionAdError
import com.lordarex.mixad.impl.sdk.utils.AdLogger

class MentaAppOpenShowFailure(private val vlionAdError: VlionAdError?, private val listener: MentaMediationAdapter.MentaAppOpenAdListener) : () -> Unit {
    override fun invoke() {
        // A null vlionAdError still yields an error, with the text [null]null; the code stays -1
        // in every case.
        val adapterError = AdapterError.create(-1, "[${vlionAdError?.code}]${vlionAdError?.desc}")
        AdLogger.debug({
            val jinZhuanLiu = if (listener.isBidding) "-Bidding" else "-瀑布流"
            "Menta${jinZhuanLiu}开屏广告渲染错误【slotId:${listener.slotId}】: ${adapterError.message}"
        }, MentaMediationAdapter.TAG)
        // A missing adapterListener drops the report without any error.
        listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
    }
}
