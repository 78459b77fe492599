package com.lordarex.mibook.ad.gromore.huawei

import com.huawei.hms.ads.AdListener

/**
 * Passes a failed load, and the loaded ad's impression and clicks, on to GroMore.
 */
class HuaweiNativeAdListener(private val loader: HuaweiCustomerNative) : AdListener() {
    override fun onAdFailed(errorCode: Int) = loader.callLoadFail(errorCode, "hw native load failed")

    override fun onAdImpression() {
        loader.hwNativeAd?.callAdShow()
    }

    override fun onAdClicked() {
        loader.hwNativeAd?.callAdClick()
    }
}
