/*
 * Builds the log line for a rewarded ad error, reading the bidding flag and slot id from the
 * listener when invoked, then appending the adapter error's string form.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.adapter.AdapterError

internal class MsRewardedAdErrorMessage(private val listener: MsMediationAdapter.MsRewardedAdListener,
	private val adapterError: AdapterError) : () -> String? {
	override fun invoke(): String = "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}" +
		"激励视频广告加载错误【slotId:${listener.slotId}】: $adapterError"
}
