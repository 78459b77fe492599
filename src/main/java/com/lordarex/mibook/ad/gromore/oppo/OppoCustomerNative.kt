/*
 * Loads OPPO native ads for GroMore's custom network. load asks the OPPO SDK for ads of the slot
 * GroMore configured and keeps the first one. It screens that ad through
 * GromoreAdManager.shouldBlockAd, wraps it in an OppoNativeAd and reports it with callLoadSuccess.
 * Bad input, an SDK failure, an empty result or a blocked ad each go to callLoadFail with their
 * own code.
 */
package com.lordarex.mibook.ad.gromore.oppo

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener
import com.heytap.msp.mobad.api.params.INativeAdvanceData
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import java.lang.ref.WeakReference

/**
 * GroMore custom native loader of OPPO ads: loads one ad, screens it, and hands it on as an
 * OppoNativeAd, with its ecpm as the bid under client bidding.
 */
class OppoCustomerNative : MediationCustomNativeLoader() {
    override fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?) {
        val slotId = serviceConfig?.adnNetworkSlotId
        // Without a context or a slot id nothing is requested, and the load fails at once with
        // -5222.
        if (context == null || slotId.isNullOrEmpty()) {
            callLoadFail(-5222, "context is null")
            return
        }
        NativeAdvanceAd(context, slotId, object : INativeAdvanceLoadListener {
            override fun onAdFailed(code: Int, message: String?) = callLoadFail(code, message)

            override fun onAdSuccess(ads: List<INativeAdvanceData>?) {
                // Only the first ad is used; a null or empty list fails with -1.
                val data = ads?.firstOrNull() ?: return callLoadFail(-1, "empty ad")
                // No package name is passed, so the screen sees only the title, the description
                // and the app name from the compliance info.
                if (GromoreAdManager.shouldBlockAd(data.title, data.desc, data.complianceInfo?.appName.orEmpty(), "")) {
                    return callLoadFail(-5217, "block ad")
                }
                val ad = OppoNativeAd(WeakReference(context), data, adSlot)
                if (biddingType == 1) {
                    ad.setBiddingPrice(data.ecpm.toDouble())
                }
                callLoadSuccess(listOf(ad))
            }
        }).loadAd()
    }

    companion object {
        val TAG = "TTMediationSDK_" + OppoCustomerNative::class.java.simpleName
    }
}
