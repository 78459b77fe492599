/*
 * Builds, on each invoke, a text with the losing ad's slotId and both ads' ecpm.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class SplashLossMessage(
    private val lossAd: MixAd,
    private val winAd: MixAd,
) : () -> String {
    override fun invoke(): String {
        return "Ptg开屏广告竞负回传【slotId:${lossAd.slotId} winEcpm:${winAd.ecpm} lossEcpm:${lossAd.ecpm}】"
    }
}
