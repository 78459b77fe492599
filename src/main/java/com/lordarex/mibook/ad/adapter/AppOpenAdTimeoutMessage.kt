/*
 * Builds the app-open load-error log line for a timeout from the bidding flag and slotId, without
 * any error object.
 */
package com.lordarex.mibook.ad.adapter

class AppOpenAdTimeoutMessage(
    private val listener: PtgMediationAdapter.PtgAppOpenAdListener
) : () -> String {
    override fun invoke(): String {
        return "Ptg" + (if (listener.isBidding) "-Bidding" else "-瀑布流") +
                "开屏广告加载错误【slotId:${listener.slotId}"
    }

}
