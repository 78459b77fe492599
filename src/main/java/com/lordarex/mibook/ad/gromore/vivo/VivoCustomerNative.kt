/*
 * Loads vivo native ads for GroMore's custom network in the same steps as the OPPO loader. A
 * ProVivoNativeAd of the configured slot is loaded, and its first ad is screened through
 * GromoreAdManager.shouldBlockAd. That ad is wrapped in a VivoNativeAd and reported with
 * callLoadSuccess, while each failure goes to callLoadFail.
 */
package com.lordarex.mibook.ad.gromore.vivo

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.base.VivoAdError
import com.vivo.mobilead.unified.vnative.ProVivoNativeAd
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener
import com.vivo.mobilead.unified.vnative.VNativeAd
import java.lang.ref.WeakReference

/**
 * GroMore custom native loader of vivo ads: loads one ad, screens it, and hands it on as a
 * VivoNativeAd, with its price as the bid under client bidding.
 */
class VivoCustomerNative : MediationCustomNativeLoader() {
    override fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?) {
        val slotId = serviceConfig?.adnNetworkSlotId
        // A null context or a null or empty slot id fails at once with -5222, before any request
        // is made.
        if (context == null || slotId.isNullOrEmpty()) {
            callLoadFail(-5222, "context is null")
            return
        }
        ProVivoNativeAd(context, AdParams.Builder(slotId).build(), object : ProVivoNativeAdListener {
            // A null error is reported as code -1 with no message.
            override fun onAdFailed(error: VivoAdError?) = callLoadFail(error?.code ?: -1, error?.msg)

            override fun onAdLoadSuccess(ads: List<VNativeAd>?) {
                val vNativeAd = ads?.firstOrNull() ?: return callLoadFail(-1, "empty ad")
                // The ad is screened by its title, its description, the registered app name and
                // the package name; a missing name goes in as an empty string.
                if (GromoreAdManager.shouldBlockAd(vNativeAd.title, vNativeAd.desc, vNativeAd.appMiitInfo?.name.orEmpty(), vNativeAd.appPkgName.orEmpty())) {
                    return callLoadFail(-5217, "block ad")
                }
                val ad = VivoNativeAd(WeakReference(context), vNativeAd, adSlot)
                // biddingType 1 is client bidding, so the vivo price, converted to a double, is
                // set as the bid.
                if (biddingType == 1) {
                    ad.setBiddingPrice(vNativeAd.price.toDouble())
                }
                callLoadSuccess(listOf(ad))
            }
        }).loadAd()
    }
}
