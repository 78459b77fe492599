/*
 * Builds the log line emitted while a native ad is being registered, reading its mode and slot
 * from the MixAd.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class PtgNativeBindingRegisterMessage(
    private val mixAd: MixAd
) : () -> String {

    override fun invoke(): String {
        return "✿✿✿✿ 正在注册Ptg${if (mixAd.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告【slotId:${mixAd.slotId}】"
    }
}
