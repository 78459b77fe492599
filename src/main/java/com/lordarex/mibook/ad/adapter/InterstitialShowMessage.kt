/*
 * Builds, on each invoke, a text with the ad's slotId, tagged -Bidding when isBidding, otherwise
 * 瀑布流.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class InterstitialShowMessage(
    private val winAd: MixAd,
) : () -> String {
    override fun invoke(): String {
        return "✿✿✿✿ 正在显示Ptg${if (winAd.isBidding) "-Bidding" else "-瀑布流"}插屏广告【slotId:${winAd.slotId}】"
    }
}
