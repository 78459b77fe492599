/*
 * Adapts the noah NativeAd SDK to the GroMore custom native loader. load requests ads with
 * enableJumpOutBySensor turned off and wraps the first returned ad in an HcNativeAd. If
 * GromoreAdManager.shouldBlockAd flags the ad's title or description, the load fails; otherwise it
 * reports a one-element list. The wrapper is kept in hcNativeAd, so later click and show callbacks
 * from the SDK are forwarded to it. Under client bidding (biddingType 1), the ad's price is set on
 * the wrapper before success is reported.
 */
package com.lordarex.mibook.ad.gromore.hc

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.noah.api.AdError
import com.noah.api.NativeAd
import com.noah.api.RequestInfo

import java.lang.ref.WeakReference

class HcCustomerNative : MediationCustomNativeLoader() {

    companion object {
        private val TAG = "TTMediationSDK_" + HcCustomerNative::class.java.simpleName
    }

    /**
     * Replaced on each onAdLoaded that yields an ad. Click and show callbacks go to whichever
     * wrapper was stored last, and they do nothing before any load.
     */
    private var hcNativeAd: HcNativeAd? = null

    private fun isClientBidding(): Boolean {
        return biddingType == 1
    }

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        customServiceConfig: MediationCustomServiceConfig?
    ) {
        AdLogger.debug({ "load hc custom native ad-----" }, TAG)
        // The load check below tests this reference, and the same reference is handed to each
        // HcNativeAd wrapper.
        val weakReference = WeakReference<Context?>(context)
        GromoreAdManager.runOnIO {
            // A cleared context reference or an empty slot id logs the
            // hcCustomerNative_context_null event and fails with -5222 before any SDK request is
            // made.
            if (weakReference.get() == null || customServiceConfig?.adnNetworkSlotId?.isEmpty() == true) {
                EventLogger.logAdEvent(CommonProvider.getAppContext(), "hcCustomerNative_context_null")
                callLoadFail(-5222, "context is null")
                return@runOnIO
            }
            val requestInfo = RequestInfo()
            requestInfo.enableJumpOutBySensor = false
            NativeAd.getAd(
                context!!,
                customServiceConfig?.adnNetworkSlotId!!,
                requestInfo,
                object : NativeAd.AdListener {
                    override fun onAdLoaded(ads: MutableList<out NativeAd?>?) {
                        if (!ads.isNullOrEmpty()) {
                            // Only the first ad is used; a null first entry fails with the same
                            // "empty ad" message as an empty or null list.
                            val nativeAD = ads.get(0) ?: run {
                                callLoadFail(-1, "empty ad")
                                return
                            }
                            val hcAd = HcNativeAd(weakReference, nativeAD, adSlot)
                            // Stored before the block check, so the field is replaced even when
                            // this ad is then blocked.
                            hcNativeAd = hcAd
                            val adAssets = nativeAD.getAdAssets()
                            // Only the title and description are checked; the other two arguments
                            // are passed as empty strings.
                            if (GromoreAdManager.shouldBlockAd(
                                    adAssets.getTitle(),
                                    adAssets.getDescription(),
                                    "",
                                    ""
                                )
                            ) {
                                callLoadFail(-5217, "block ad")
                                return
                            }
                            val result: MutableList<HcNativeAd> = ArrayList()
                            if (isClientBidding()) {
                                var ecpm = nativeAD.price
                                // Negative SDK prices are clamped, e.g. -1.0 becomes 0.0, so the
                                // bidding price set on the wrapper is never below zero.
                                if (ecpm < 0) {
                                    ecpm = 0.0
                                }
                                AdLogger.debug({ "hc native biddingEcpm:$ecpm" }, TAG)
                                hcAd.setBiddingPrice(ecpm)
                            }
                            result.add(hcAd)
                            // The list holds exactly this one wrapper.
                            callLoadSuccess(result)
                        } else {
                            callLoadFail(-1, "empty ad")
                        }
                    }

                    override fun onAdError(adError: AdError?) {
                        callLoadFail(
                            adError?.getErrorCode() ?: -1,
                            adError?.getErrorMessage()
                        )
                    }

                    // Event, download-status and close callbacks are ignored.
                    override fun onAdEvent(ad: NativeAd?, event: Int, message: Any?) {
                    }

                    override fun onDownloadStatusChanged(ad: NativeAd?, status: Int) {
                    }

                    override fun onAdClosed(ad: NativeAd?) {
                    }

                    // Forwarded to the last stored wrapper without matching it against the ads
                    // argument.
                    override fun onAdClicked(ads: NativeAd?) {
                        hcNativeAd?.callAdClick()
                    }

                    override fun onAdShown(ads: NativeAd?) {
                        hcNativeAd?.callAdShow()
                    }

                })
        }
    }
}
