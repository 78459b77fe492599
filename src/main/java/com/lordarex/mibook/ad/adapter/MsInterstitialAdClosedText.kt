/*
 * Builds, on each invoke, the log text for an interstitial ad close from the listener's bidding
 * flag, slot id and eCPM.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsInterstitialAdListener

internal class MsInterstitialAdClosedText(private val listener: MsInterstitialAdListener) :
    () -> String {
    override fun invoke(): String {
        return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm}】"
    }
}
