/*
 * Builds, on each invoke, the log text for an interstitial ad exposure, with the slot id and eCPM
 * taken from the listener.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsInterstitialAdListener

internal class MsInterstitialAdExposureText(private val listener: MsInterstitialAdListener) :
    () -> String {
    override fun invoke(): String {
        return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }
}
