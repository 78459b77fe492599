/*
 * Builds, on each invoke, the log text for an interstitial ad click, using the Bidding label when
 * listener.isBidding is true.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsInterstitialAdListener

internal class MsInterstitialAdClickedText(private val listener: MsInterstitialAdListener) :
    () -> String {
    override fun invoke(): String {
        return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }
}
