/*
 * Builds the log line for a rewarded bidding loss: the losing ad's slot id, plus the winner's and
 * loser's eCPM.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class MsRewardedLossMessage(private val lossAd: MixAd, private val winAd: MixAd) : () -> String? {
	override fun invoke(): String = "MS激励视频广告竞负回传【slotId:${lossAd.slotId}" +
		" winEcpm:${winAd.ecpm}" +
		" lossEcpm:${lossAd.ecpm}】"
}
