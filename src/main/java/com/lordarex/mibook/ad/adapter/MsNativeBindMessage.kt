/*
 * Builds the log line for registering a native self-rendered feed ad, using that ad's bidding flag
 * and slot id.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class MsNativeBindMessage(private val mixAd: MixAd) : () -> String? {
	override fun invoke(): String = "✿✿✿✿ 正在注册MS${if (mixAd.isBidding) "-Bidding" else "-瀑布流"}" +
		"原生自渲染信息流广告【slotId:${mixAd.slotId}】"
}
