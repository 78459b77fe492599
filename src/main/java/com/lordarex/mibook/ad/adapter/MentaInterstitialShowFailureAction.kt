/*
 * Turns an interstitial display error from the ad SDK into an AdapterError, logs it, then reports
 * the display failure to the listener's adapter callback along with the listener's MixAd.
 */
package com.lordarex.mibook.ad.adapter

import cn.vlion.ad.inland.core.config.VlionAdError
import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaInterstitialAdListener
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MentaInterstitialShowFailureAction(
    private val vlionAdError: VlionAdError?,
    private val listener: MentaInterstitialAdListener,
) : () -> Unit {
    override fun invoke() {
        // The code is always -1, and the text is the SDK code in brackets followed by its
        // description; a null error yields "[null]null".
        val adapterError = AdapterError.create(-1, "[${vlionAdError?.code}]${vlionAdError?.desc}")
        // Logging happens before the callback, and no callback is made when adapterListener is
        // null.
        AdLogger.debug(MentaInterstitialShowFailureMessage(listener, adapterError), MentaMediationAdapter.TAG)
        listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
    }
}
