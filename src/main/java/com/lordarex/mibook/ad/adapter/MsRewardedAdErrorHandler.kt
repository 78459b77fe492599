/*
 * Callback that turns an SDK error for a rewarded ad into an AdapterError, logs it, and reports it
 * to the listener's adapter listener.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.meishu.sdk.core.utils.AdErrorInfo
import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MsRewardedAdErrorHandler(private val error: AdErrorInfo?,
	private val listener: MsMediationAdapter.MsRewardedAdListener
) : () -> Unit {
	override fun invoke() {
		// A null error still reaches create, passing a null code and a null message.
		val adapterError: AdapterError = AdapterError.create(error?.code, error?.message)
		AdLogger.debug(MsRewardedAdErrorMessage(listener, adapterError), MsMediationAdapter.TAG)
		// After exposure, the error is reported as a display failure that carries the shown ad;
		// before exposure, as a load failure. If adapterListener is null, nothing is reported.
		if (listener.isExposed) {
			listener.adapterListener?.onAdDisplayFailed(adapterError, listener.mixAd)
		} else {
			listener.adapterListener?.onAdLoadFailed(adapterError)
		}
	}
}
