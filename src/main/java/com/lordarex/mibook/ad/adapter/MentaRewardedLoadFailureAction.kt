/*
 * Converts a rewarded video load error from the ad SDK into an AdapterError, logs it, and reports
 * a load failure through the listener's adapter callback, which takes no MixAd.
 */
package com.lordarex.mibook.ad.adapter

import cn.vlion.ad.inland.core.config.VlionAdError
import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaRewardedAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MentaRewardedLoadFailureAction(
    private val vlionAdError: VlionAdError?,
    private val listener: MentaRewardedAdListener,
) : () -> Unit {
    override fun invoke() {
        // The code is always -1, and the text puts the SDK code in brackets before the
        // description, so a null error gives "[null]null".
        val adapterError = AdapterError.create(-1, "[${vlionAdError?.code}]${vlionAdError?.desc}")
        // Logging comes first, and the callback is skipped when adapterListener is null.
        AdLogger.debug(MentaRewardedLoadFailureMessage(listener, adapterError), MentaMediationAdapter.TAG)
        listener.adapterListener?.onAdLoadFailed(adapterError)
    }
}
