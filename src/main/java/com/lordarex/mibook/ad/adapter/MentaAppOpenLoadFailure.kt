/*
 * Handles a failed Menta app-open load by turning the Vlion error into an AdapterError, logging it
 * under MentaMediationAdapter.TAG, then reporting it through the listener's adapterListener.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.adapter.AdapterError
import cn.vlion.ad.inland.core.config.VlionAdError
import com.lordarex.mixad.impl.sdk.utils.AdLogger

class MentaAppOpenLoadFailure(private val vlionAdError: VlionAdError?, private val listener: MentaMediationAdapter.MentaAppOpenAdListener) : () -> Unit {
    override fun invoke() {
        // The code is always -1; the Vlion code and desc go only into the text, so code 5 with
        // desc timeout gives [5]timeout, and a null error gives [null]null.
        val adapterError = AdapterError.create(-1, "[${vlionAdError?.code}]${vlionAdError?.desc}")
        AdLogger.debug({
            val jinZhuanLiu = if (listener.isBidding) "-Bidding" else "-瀑布流"
            "Menta${jinZhuanLiu}开屏广告加载错误【slotId:${listener.slotId}】: ${adapterError.message}"
        }, MentaMediationAdapter.TAG)
        // The safe call skips the report when adapterListener is null.
        listener.adapterListener?.onAdLoadFailed(adapterError)
    }
}
