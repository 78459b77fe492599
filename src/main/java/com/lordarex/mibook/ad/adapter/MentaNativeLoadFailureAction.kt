/*
 * Converts a native ad load error from the ad SDK into an AdapterError, logs it, and reports a
 * load failure to the listener's adapter callback, which takes no MixAd.
 */
package com.lordarex.mibook.ad.adapter

import cn.vlion.ad.inland.core.config.VlionAdError
import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaNativeAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MentaNativeLoadFailureAction(
    private val vlionAdError: VlionAdError?,
    private val listener: MentaNativeAdListener,
) : () -> Unit {
    override fun invoke() {
        // The code is always -1, and the text puts the SDK code in brackets before the
        // description, so a null error gives "[null]null".
        val adapterError = AdapterError.create(-1, "[${vlionAdError?.code}]${vlionAdError?.desc}")
        // The message object is passed instead of a built string, so its text is produced only
        // when the logger invokes it.
        AdLogger.debug(MentaNativeLoadFailureMessage(listener, adapterError), MentaMediationAdapter.TAG)
        listener.adapterListener?.onAdLoadFailed(adapterError)
    }
}
