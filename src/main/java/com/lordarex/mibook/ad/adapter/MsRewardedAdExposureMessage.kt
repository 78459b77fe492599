/*
 * Builds the log line for showing a rewarded ad; eCPM prints as null when the listener's mixAd is
 * null.
 */
package com.lordarex.mibook.ad.adapter

internal class MsRewardedAdExposureMessage(private val listener: MsMediationAdapter.MsRewardedAdListener) : () -> String? {
	override fun invoke(): String = "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}" +
		"激励视频广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
}
