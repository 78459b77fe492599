/*
 * Builds, on each invoke, a text with the losing ad's slotId plus winning and losing ecpm values.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.mediation.MixAd

internal class RewardedLossMessage(
    private val lossAd: MixAd,
    private val winAd: MixAd,
) : () -> String {
    override fun invoke(): String {
        return "Ptg激励视频广告竞负回传【slotId:${lossAd.slotId} winEcpm:${winAd.ecpm} lossEcpm:${lossAd.ecpm}】"
    }
}
