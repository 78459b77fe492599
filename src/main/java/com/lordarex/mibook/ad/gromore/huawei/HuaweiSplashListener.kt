package com.lordarex.mibook.ad.gromore.huawei

import com.huawei.hms.ads.splash.SplashAdDisplayListener

/**
 * Passes a shown splash's show and click on to GroMore.
 */
class HuaweiSplashListener(private val adapter: HuaweiCustomerSplash) : SplashAdDisplayListener() {
    override fun onAdShowed() = adapter.callSplashAdShow()

    override fun onAdClick() = adapter.callSplashAdClicked()
}
