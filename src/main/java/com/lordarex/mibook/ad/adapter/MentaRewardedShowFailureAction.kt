/*
 * Converts a rewarded video show error from the ad SDK into an AdapterError, logs it, and reports
 * a display failure with the listener's MixAd to the adapter callback.
 */
package com.lordarex.mibook.ad.adapter

import cn.vlion.ad.inland.core.config.VlionAdError
import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaRewardedAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MentaRewardedShowFailureAction(
    private val vlionAdError: VlionAdError?,
    private val listener: MentaRewardedAdListener,
) : () -> Unit {
    override fun invoke() {
        // The code is always -1, and the code and description are joined with no separator, so
        // code 5 with "timeout" gives "5timeout".
        val adapterError = AdapterError.create(-1, "${vlionAdError?.code}${vlionAdError?.desc}")
        // The failure is logged before the callback, and nothing is reported when adapterListener
        // is null.
        AdLogger.debug(MentaRewardedShowFailureMessage(listener, adapterError), MentaMediationAdapter.TAG)
        listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
    }
}
