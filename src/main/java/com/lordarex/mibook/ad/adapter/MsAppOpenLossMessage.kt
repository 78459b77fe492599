/*
 * Builds the log line for an app-open bidding loss: the losing ad's slot id, plus the winner's and
 * loser's eCPM.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class MsAppOpenLossMessage(private val lossAd: MixAd, private val winAd: MixAd) : () -> String? {
	override fun invoke(): String = "MS开屏广告竞负回传【slotId:${lossAd.slotId}" +
		" winEcpm:${winAd.ecpm}" +
		" lossEcpm:${lossAd.ecpm}】"
}
