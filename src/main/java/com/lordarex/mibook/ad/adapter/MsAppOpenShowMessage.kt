/*
 * Builds the log line for showing an app-open ad, using the winning ad's own bidding flag and slot
 * id.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class MsAppOpenShowMessage(private val winAd: MixAd) : () -> String? {
	override fun invoke(): String = "✿✿✿✿ 正在显示MS${if (winAd.isBidding) "-Bidding" else "-瀑布流"}" +
		"开屏广告【slotId:${winAd.slotId}】"
}
