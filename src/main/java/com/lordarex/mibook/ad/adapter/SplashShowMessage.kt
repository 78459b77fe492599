/*
 * Builds, on each invoke, a text with the ad's slotId, tagged -Bidding if isBidding, else 瀑布流.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class SplashShowMessage(
    private val winAd: MixAd,
) : () -> String {
    override fun invoke(): String {
        return "✿✿✿✿ 正在显示Ptg${if (winAd.isBidding) "-Bidding" else "-瀑布流"}开屏广告【slotId:${winAd.slotId}】"
    }
}
