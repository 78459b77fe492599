/*
 * Loads Huawei (HMS) native ads for GroMore as a custom network. load checks its inputs, then
 * hands the work to GromoreAdManager's thread pool. The loaded HuaweiNativeAd is kept in
 * hwNativeAd, which HuaweiNativeAdListener reads to pass impressions and clicks on. The bidding
 * helpers here turn an HMS bid into GroMore's price.
 */
package com.lordarex.mibook.ad.gromore.huawei

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.BiddingInfo
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import java.lang.ref.WeakReference

/**
 * GroMore custom native loader of Huawei ads: loads one HMS native ad off the main thread.
 */
class HuaweiCustomerNative : MediationCustomNativeLoader() {
    /**
     * While this is null, HuaweiNativeAdListener drops impressions and clicks.
     */
    var hwNativeAd: HuaweiNativeAd? = null

    /**
     * Client bidding holds only when GroMore's biddingType is 1.
     */
    fun isClientBidding() = biddingType == 1

    /**
     * The bid price in hundredths; 1 when there is none.
     */
    fun getBiddingEcpm(biddingInfo: BiddingInfo?): Int {
        // A price of 1.23 gives 123. A missing, zero or negative price gives 1, so the returned
        // price is never 0.
        val price = biddingInfo?.price?.toDouble() ?: 0.0
        return if (price > 0) (price * 100).toInt() else 1
    }

    override fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?) {
        if (context == null || adSlot == null) {
            // A missing context or slot fails the load at once with code -5222.
            callLoadFail(-5222, "context is null")
            return
        }
        // The rest of the load runs on the I/O pool, so load returns before the ad exists.
        GromoreAdManager.runOnIO {
            loadHuaweiCustomerNative(WeakReference(context), this, context, serviceConfig, adSlot)
        }
    }

    companion object {
        val TAG = "TTMediationSDK_" + HuaweiCustomerNative::class.java.simpleName
    }
}
