/*
 * Builds the log line for loading a native self-rendered feed ad, labelled bidding or waterfall,
 * with its slot id.
 */
package com.lordarex.mibook.ad.adapter

internal class MsNativeLoadMessage(private val isBidding: Boolean,
	private val slotId: String) : () -> String? {
	override fun invoke(): String = "---> 正在加载MS${if (isBidding) "-Bidding" else "-瀑布流"}" +
			"原生自渲染信息流广告【slotId:$slotId】"
}
