/*
 * Builds the log line for loading a rewarded video ad, labelled bidding or waterfall, with its
 * slot id.
 */
package com.lordarex.mibook.ad.adapter

internal class MsRewardedLoadMessage(private val isBidding: Boolean,
	private val slotId: String) : () -> String? {
	override fun invoke(): String = "---> 正在加载MS${if (isBidding) "-Bidding" else "-瀑布流"}" +
		"激励视频广告【slotId:$slotId】"
}
