package com.lordarex.mibook.ad.gromore.huawei

import com.huawei.hms.ads.splash.SplashAdLoadListener

/**
 * Hears the splash of adapter: once it loads, adapter keeps the win and loss addresses of its bid,
 * and GroMore hears the load (with the bid under client bidding), and later the splash's end.
 */
class HuaweiSplashLoadCallback(private val adapter: HuaweiCustomerSplash) : SplashAdLoadListener() {
    override fun onAdLoaded() {
        val biddingInfo = adapter.mSplashAD?.biddingInfo
        adapter.nurl = biddingInfo?.nurl
        adapter.lurl = biddingInfo?.lurl
        adapter.cur = biddingInfo?.cur
        if (adapter.isClientBidding()) {
            adapter.callLoadSuccess(adapter.getBiddingEcpm(biddingInfo).toDouble())
        } else {
            adapter.callLoadSuccess()
        }
    }

    override fun onAdFailedToLoad(errorCode: Int) = adapter.callLoadFail(errorCode, "hw splash load failed")

    override fun onAdDismissed() = adapter.callSplashAdDismiss()
}
