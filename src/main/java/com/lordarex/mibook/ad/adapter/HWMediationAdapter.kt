/*
 * Connects the HW ads SDK's interstitials to the mediation layer. A load creates the
 * InterstitialAd on the application context and an HwListener that holds the ad, because the SDK's
 * AdListener callbacks carry no ad; the listener's hmsListener is what the SDK calls. Prices move
 * between the SDK's unit and ecpm by a factor of 100 in both directions. Bidding results go out
 * through sendBiddingSuccess and sendBiddingFailed, whose report outcome comes back to the same
 * HwListener as a ReportUrlListener and is only logged. Other formats are delegated to
 * UnservedFormats.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdWrapper
import com.lordarex.mixad.mediation.adapter.AdLoader
import com.lordarex.mixad.mediation.adapter.AdShower
import com.lordarex.mixad.mediation.adapter.AdapterError
import com.lordarex.mixad.mediation.adapter.LossNotifier
import com.lordarex.mixad.mediation.adapter.MediationAdapter
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.InterstitialAd
import com.huawei.hms.ads.ReportUrlListener

/**
 * Adapter of Huawei's (HW) ads: interstitials, whose win and loss notices go to the bid's addresses.
 */
class HWMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader by UnservedFormats, AdShower by UnservedFormats, LossNotifier {

    override suspend fun initialize(parameters: InitParams?, activity: Activity?, completionListener: MixAdapter.CompletionListener?) {
        // Init waits for no callback, so success is reported right after the call.
        HwAds.init(getApplicationContext(activity))
        completionListener?.onComplete(MixAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }

    override fun getAdapterVersion(): String = "1.0"

    override fun getSdkVersion(): String? = HwAds.getSDKVersion()

    override fun onDestroy() {
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val adSlot = parameters?.getAdSlot()
        AdLogger.debug({ "HW插屏广告开始加载【adnId:${adSlot?.sid}】" }, TAG)
        // The ad takes the application context, so no Activity is needed until show.
        val ad = InterstitialAd(getApplicationContext(activity))
        ad.adId = adSlot?.sid
        // Only the inner hmsListener is given to the SDK. The HwListener itself is found again
        // through the MixAd at show and loss.
        ad.adListener = HwListener(ad, parameters?.getPid(), adSlot, mixInterstitialAdapterListener).hmsListener
        ad.loadAd(AdParam.Builder().build())
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        val ad = mixAd?.adObject as? InterstitialAd
        val listener = mixAd?.adListener as? HwListener
        // Any missing piece fails the display; the listener is needed because it receives the
        // outcome of the win report.
        if (ad == null || listener == null || activity == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        if (mixAd.isBidding) {
            // The win report passes the show parameters' bid price divided by 100 as SECOND_PRICE,
            // in CNY.
            ad.sendBiddingSuccess(hashMapOf<String, Any>("SECOND_PRICE" to parameters.getBidPrice() / 100, "AUCTION_CURRENCY" to "CNY"), listener)
        }
        // The SDK's show runs on the main thread.
        withContext(Dispatchers.Main) { ad.show(activity) }
    }

    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        // Losses of other ad types are ignored.
        val ad = lossAd?.adObject as? InterstitialAd ?: return
        // The winning ecpm goes back to the SDK's price unit by dividing by 100.0, e.g. 1250 gives
        // 12.5, sent with AUCTION_LOSS 1 and currency CNY.
        val info = hashMapOf<String, Any>("AUCTION_PRICE" to getWinEcpm(winAd, lossAd) / 100.0, "AUCTION_LOSS" to 1, "AUCTION_CURRENCY" to "CNY")
        // The report listener is the one made at load, or null if the MixAd carries a listener of
        // another type.
        ad.sendBiddingFailed(info, lossAd.adListener as? HwListener)
    }

    /**
     * The ad is passed in at construction because the load callbacks name no ad; one instance
     * belongs to one load.
     */
    class HwListener(private val ad: InterstitialAd, pid: String?, adSlot: AdSlot?, listener: InterstitialAdapterListener?) :
        AdListenerBase<InterstitialAdapterListener>(null, pid, adSlot, listener), ReportUrlListener {

        val hmsListener = object : AdListener() {
            override fun onAdLoaded() {
                val mixAd = createMixAd(MixAdWrapper(ad))
                if (isBidding) {
                    // A bidding price of 12.5 becomes ecpm 1250; a missing biddingInfo or price
                    // gives 0.
                    mixAd?.ecpm = ((ad.biddingInfo?.price ?: 0f) * 100).toInt()
                }
                adapterListener?.onAdLoaded(mixAd)
            }

            override fun onAdFailed(errorCode: Int) = handleLoadFailed {
                // The SDK gives only an error code, so the message is fixed.
                adapterListener?.onAdLoadFailed(AdapterError.create(errorCode, "hw interstitial load failed"))
            }

            override fun onAdOpened() = handleExposed { adapterListener?.onAdDisplayed(mixAd) }

            override fun onAdClicked() = handleClick { adapterListener?.onAdClicked(mixAd) }

            // A close is reported both as hidden and as a dismissal with true.
            override fun onAdClosed() = handleHidden {
                adapterListener?.onAdHidden(mixAd)
                adapterListener?.onInterstitialDismissed(true, mixAd)
            }
        }

        /**
         * Report failures are only logged with the slot id, code and message.
         */
        override fun reportFailed(message: String?, code: Int) {
            AdLogger.debug({ "HW竞价结果上报失败【adnId:$slotId】[$code]$message" }, TAG)
        }

        override fun reportSuccess() {
            AdLogger.debug({ "HW竞价结果已上报【adnId:$slotId】" }, TAG)
        }
    }

    companion object {
        const val TAG = "HWMediationAdapter"
    }
}
