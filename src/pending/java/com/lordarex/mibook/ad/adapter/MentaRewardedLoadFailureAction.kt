package com.lordarex.mibook.ad.adapter

import cn.vlion.ad.inland.core.config.VlionAdError
import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaRewardedAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import errors.AdapterError

internal class MentaRewardedLoadFailureAction(
    private val vlionAdError: VlionAdError?,
    private val listener: MentaRewardedAdListener,
) : () -> Unit {
    override fun invoke() {
        val adapterError = AdapterError.factory.create(-1, "[${vlionAdError?.code}]${vlionAdError?.desc}")
        AdLogger.log(MentaRewardedLoadFailureMessage(listener, adapterError), MentaMediationAdapter.TAG)
        listener.adapterListener?.onLoadFailure(adapterError)
    }
}
