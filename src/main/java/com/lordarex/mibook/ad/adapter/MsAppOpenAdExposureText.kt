/*
 * Builds, on each invoke, the log text for an app-open ad exposure, reading the listener's state
 * at the moment of the call.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.MsMediationAdapter.MsAppOpenAdListener

internal class MsAppOpenAdExposureText(private val listener: MsAppOpenAdListener) : () -> String {
    override fun invoke(): String {
        return "MS${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.ecpm} 】"
    }
}
