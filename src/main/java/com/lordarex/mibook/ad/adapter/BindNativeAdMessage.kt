/*
 * Builds a log line for registering a native self-rendered feed ad, labelled bidding or
 * non-bidding from the MixAd and showing its slot id.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class BindNativeAdMessage(
    private val mixAd: MixAd,
) : () -> String {
    override fun invoke(): String {
        return "✿✿✿✿ 正在注册Menta${if(mixAd.isBidding()) { "-Bidding" } else { "-瀑布流" }}原生自渲染信息流广告【slotId:${mixAd.getSlotId()}】"
    }
}
