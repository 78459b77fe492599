/*
 * Builds, on each invoke, a log line for an interstitial ad that carries the bidding label and
 * slot id but no eCPM.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsInterstitialAdListener

internal class MsInterstitialAdReadyText(private val listener: MsInterstitialAdListener) :
    () -> String {
    override fun invoke(): String {
        return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告加载错误【slotId:${listener.slotId}】"
    }
}
