/*
 * Builds the interstitial load-error log line from only the bidding flag and slotId, with no error
 * details attached.
 */
package com.lordarex.mibook.ad.adapter

class InterstitialAdLoadErrorMessage(
    private val listener: PtgMediationAdapter.PtgInterstitialAdListener
) : () -> String {
    override fun invoke(): String {
        return "Ptg" + (if (listener.isBidding) "-Bidding" else "-瀑布流") +
                "插屏广告加载错误【slotId:${listener.slotId}】"
    }

}
