package com.lordarex.mibook.ad.gromore.huawei

import android.view.ViewGroup

/**
 * Shows the loaded splash of adapter in container, after its win notice under client bidding.
 */
class HuaweiCustomerSplashShowAd(
    private val container: ViewGroup?,
    private val adapter: HuaweiCustomerSplash
) : Runnable {
    override fun run() {
        val splashAd = adapter.mSplashAD
        if (container == null || splashAd?.isLoaded != true) {
            return
        }
        container.removeAllViews()
        if (adapter.isClientBidding()) {
            adapter.sendWinNotification()
        }
        splashAd.show(container)
    }
}
