/*
 * Builds the app-open render-failure log line from the listener's bidding flag and slotId; it
 * carries no error details.
 */
package com.lordarex.mibook.ad.adapter

class AppOpenAdRenderErrorMessage(
    private val listener: PtgMediationAdapter.PtgAppOpenAdListener
) : () -> String {
    override fun invoke(): String {
        return "Ptg" + (if (listener.isBidding) "-Bidding" else "-瀑布流") +
                "开屏广告渲染失败【slotId:${listener.slotId}】"
    }

}
