/*
 * Builds the log line for a native feed bidding loss: the losing ad's slot id, plus the winner's
 * and loser's eCPM.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class MsNativeLossMessage(private val lossAd: MixAd, private val winAd: MixAd) : () -> String? {
	override fun invoke(): String = "MS原生信息流自渲染广告竞负回传【slotId:${lossAd.slotId}" +
		" winEcpm:${winAd.ecpm}" +
		" lossEcpm:${lossAd.ecpm}】"
}
