/*
 * Formats debug text for a native feed ad close, with the bidding label, slot id and eCPM, which
 * prints as null when mixAd is null.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MentaMediationAdapter.MentaNativeAdListener

internal class MentaNativeCloseMessage(
    private val listener: MentaNativeAdListener,
) : () -> String {
    override fun invoke(): String {
        return "Menta${if(listener.isBidding) { "-Bidding" } else { "-瀑布流" }}原生自渲染信息流广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.getEcpm()}】"
    }
}
