/*
 * Loads one Huawei native ad for HuaweiCustomerNative and reports exactly one outcome through it.
 * The function first checks the weak context reference and the device, then builds a
 * NativeAdLoader whose lifecycle events go to HuaweiNativeAdListener. A loaded ad that is null or
 * blocked becomes a load failure. Otherwise it is wrapped as HuaweiNativeAd, priced when client
 * bidding is on, stored on customerNative and returned.
 */
package com.lordarex.mibook.ad.gromore.huawei

import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BiddingParam
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.lordarex.libsupport.RomUtils
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.utils.AdLogger

import java.lang.ref.WeakReference

/**
 * Loads a single Huawei native ad and reports the result through customerNative.
 */
internal fun loadHuaweiCustomerNative(
    contextWeakReference: WeakReference<Context?>,
    customerNative: HuaweiCustomerNative,
    context: Context,
    serviceConfig: MediationCustomServiceConfig?,
    adSlot: AdSlot
) {
    // Only the weakly held context is checked here, and an app-level event is logged when it has
    // been collected.
    val topContext = contextWeakReference.get()
    if (topContext == null) {
        EventLogger.logAdEvent(CommonProvider.getAppContext(), "HuaweiCustomerNative_context_null")
        customerNative.callLoadFail(-5222, "context is null")
        return
    }
    // Error -5215 is reported on non-Huawei devices, so no loader is built.
    if (!RomUtils.isHuawei()) {
        customerNative.callLoadFail(-5215, "not support device")
        return
    }
    // The loader is built from the context parameter and the configured slot id.
    val nativeAdLoader = NativeAdLoader.Builder(context, serviceConfig?.adnNetworkSlotId)
        .setAdListener(HuaweiNativeAdListener(customerNative))
        .setNativeAdLoadedListener { nativeAd ->
            if (nativeAd == null) {
                // A null loaded ad is reported as error -1.
                customerNative.callLoadFail(-1, "empty ad")
                return@setNativeAdLoadedListener
            }
            val title = nativeAd.title
            val desc = nativeAd.description
            // Missing app info becomes empty strings, so shouldBlockAd always gets four non-null
            // values.
            val appName = nativeAd.appInfo?.appName.orEmpty()
            val packageName = nativeAd.appInfo?.pkgName.orEmpty()
            if (GromoreAdManager.shouldBlockAd(title,
                    desc,
                    appName,
                    packageName)) {
                // An ad that GromoreAdManager rejects by its text or app is reported as error
                // -5217.
                customerNative.callLoadFail(-5217, "block ad")
                return@setNativeAdLoadedListener
            }
            val ads = mutableListOf<HuaweiNativeAd>()
            val huaweiNativeAd = HuaweiNativeAd(contextWeakReference, nativeAd, adSlot)
            if (customerNative.isClientBidding()) {
                // The Huawei price in cents becomes the wrapper's bidding price, e.g. price 2.0
                // gives 200.0; a missing price gives 1.0.
                val selfEcpm = customerNative.getBiddingEcpm(nativeAd.biddingInfo).toDouble()
                AdLogger.debug({ "huawei native biddingEcpm:$selfEcpm" }, HuaweiCustomerNative.TAG)
                huaweiNativeAd.setBiddingPrice(selfEcpm)
            }
            // customerNative keeps this ad, and the success list always holds exactly one entry.
            customerNative.hwNativeAd = huaweiNativeAd
            ads.add(huaweiNativeAd)
            customerNative.callLoadSuccess(ads)
        }
        .build()
    // As with interstitials, the slot id keys an empty BiddingParam, so the request carries
    // bidding information.
    val adParam = AdParam.Builder().addBiddingParamMap(serviceConfig?.adnNetworkSlotId, BiddingParam()).build()
    nativeAdLoader.loadAd(adParam)
}
