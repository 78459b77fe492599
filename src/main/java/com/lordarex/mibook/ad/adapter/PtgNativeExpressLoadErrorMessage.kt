/*
 * Builds a native-ad load-error log line from the listener's mode and slot. Unlike the message
 * built inline by PtgNativeAdOnErrorAction, it carries no error detail.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mibook.ad.adapter.PtgMediationAdapter.PtgNativeAdListener

internal class PtgNativeExpressLoadErrorMessage(
    private val listener: PtgNativeAdListener
) : () -> String {

    override fun invoke(): String {
        return "Ptg${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告加载错误【slotId:${listener.slotId}】"
    }
}
