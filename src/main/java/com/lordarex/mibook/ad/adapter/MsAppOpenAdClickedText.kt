/*
 * Builds, on each invoke, the log text for an app-open ad click from the listener's bidding flag,
 * slot id and eCPM.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsAppOpenAdListener

internal class MsAppOpenAdClickedText(private val listener: MsAppOpenAdListener) : () -> String {
    override fun invoke(): String {
        return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }
}
