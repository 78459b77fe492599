package com.lordarex.mibook.ad.gromore.huawei

import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.InterstitialAd

/**
 * Hears ad of adapter: once it loads, adapter keeps it with the win and loss addresses of its bid,
 * and GroMore hears the load (with the bid under client bidding), then the show, click and close.
 */
class HuaweiInterstitialAdListener(
    private val adapter: HuaweiCustomerInterstitial,
    private val ad: InterstitialAd
) : AdListener() {
    override fun onAdLoaded() {
        val biddingInfo = ad.biddingInfo
        adapter.mInterstitialAD = ad
        adapter.nurl = biddingInfo?.nurl
        adapter.lurl = biddingInfo?.lurl
        adapter.cur = biddingInfo?.cur
        if (adapter.isClientBidding()) {
            adapter.callLoadSuccess(adapter.getBiddingEcpm(biddingInfo).toDouble())
        } else {
            adapter.callLoadSuccess()
        }
    }

    override fun onAdFailed(errorCode: Int) = adapter.callLoadFail(errorCode, "hw interstitial load failed")

    override fun onAdOpened() = adapter.callInterstitialShow()

    override fun onAdClicked() = adapter.callInterstitialAdClick()

    override fun onAdClosed() = adapter.callInterstitialClosed()
}
