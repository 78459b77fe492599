/*
 * Connects the GDT SDK's unified interstitial ads to the mediation layer. Initialization is split
 * into initWithoutStart and an asynchronous start that the coroutine awaits, so the completion
 * listener hears the real start result. A load needs an Activity. It builds the
 * UnifiedInterstitialAD with a GdtListener and stores the ad on the listener before loading,
 * because the SDK's receive callback carries no ad. The resulting MixAd holds the ad, which show
 * and loss reporting read back to send win and loss notifications. Other formats are delegated to
 * UnservedFormats.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAd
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
import com.lordarex.mixad.mediation.MixAdWrapper
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Adapter of the GDT (Tencent) network: interstitials.
 */
class GDTMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader by UnservedFormats, AdShower by UnservedFormats, LossNotifier {

    override suspend fun initialize(parameters: InitParams?, activity: Activity?, completionListener: MixAdapter.CompletionListener?) {
        // The app id is registered first; the SDK is only started by the start call below.
        GDTAdSdk.initWithoutStart(getApplicationContext(activity), parameters?.getAppId())
        // Suspends until start reports back. The result is null on success or an error text, so a
        // failure always gives a non-null error, e.g. an exception without a message resumes with
        // "start failed", and the status becomes failure. Cancelling the coroutine ends the wait
        // instead.
        val error = suspendCancellableCoroutine { continuation ->
            GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
                override fun onStartSuccess() = continuation.resume(null)

                override fun onStartFailed(e: Exception?) = continuation.resume(e?.message ?: "start failed")
            })
        }
        completionListener?.onComplete(if (error == null) MixAdapter.InitializationStatus.INITIALIZED_SUCCESS else MixAdapter.InitializationStatus.INITIALIZED_FAILURE, error)
    }

    override fun getAdapterVersion(): String = "1.0"

    override fun getSdkVersion(): String? = GDTAdSdk.getSDKVersion()

    override fun onDestroy() {
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val adSlot = parameters?.getAdSlot()
        // UnifiedInterstitialAD is built with the Activity, so without one the load fails at once
        // with noActivity.
        if (activity == null) {
            mixInterstitialAdapterListener?.onAdLoadFailed(AdapterError.noActivity())
            return
        }
        AdLogger.debug({ "GDT插屏广告开始加载【adnId:${adSlot?.sid}】" }, TAG)
        val listener = GdtListener(parameters?.getPid(), adSlot, mixInterstitialAdapterListener)
        // The ad must be set on the listener before loadAD, since onADReceive reads it from there.
        // The listener is also the ad's event listener for show, click and close.
        listener.ad = UnifiedInterstitialAD(activity, adSlot?.sid, listener)
        listener.ad?.loadAD()
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        val ad = mixAd?.adObject as? UnifiedInterstitialAD
        // Only the ad is checked here, because ad.show() takes no Activity.
        if (ad == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        // A bidding ad is told it won at the MixAd's ecpm before it shows.
        if (mixAd.isBidding) {
            ad.sendWinNotification(mixAd.ecpm)
        }
        // The SDK's show runs on the main thread.
        withContext(Dispatchers.Main) { ad.show() }
    }

    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        // The loss carries the winning ecpm from getWinEcpm, LOSS_REASON_PRICE and the winner's
        // union, which is null when there is no winner.
        val lossAd = lossAd ?: return
        (lossAd.adObject as? UnifiedInterstitialAD)?.sendLossNotification(getWinEcpm(winAd, lossAd), LOSS_REASON_PRICE, winAd?.union)
    }

    class GdtListener(pid: String?, adSlot: AdSlot?, listener: InterstitialAdapterListener?) :
        AdListenerBase<InterstitialAdapterListener>(null, pid, adSlot, listener), UnifiedInterstitialADListener {
        /**
         * Set by loadInterstitialAd right after construction; onADReceive ignores the callback
         * while it is still null.
         */
        var ad: UnifiedInterstitialAD? = null

        override fun onADReceive() {
            val ad = ad ?: return
            val mixAd = createMixAd(MixAdWrapper(ad))
            // For bidding slots the ad's own ecpm replaces the MixAd's.
            if (isBidding) {
                mixAd?.ecpm = ad.ecpm
            }
            adapterListener?.onAdLoaded(mixAd)
        }

        /**
         * The SDK error may be null, and then code and message reach AdapterError.create as null.
         */
        override fun onNoAD(error: AdError?) = handleLoadFailed {
            adapterListener?.onAdLoadFailed(AdapterError.create(error?.errorCode, error?.errorMsg))
        }

        override fun onADExposure() = handleExposed { adapterListener?.onAdDisplayed(mixAd) }

        override fun onADClicked() = handleClick { adapterListener?.onAdClicked(mixAd) }

        /**
         * A close is reported both as hidden and as a dismissal with true.
         */
        override fun onADClosed() = handleHidden {
            adapterListener?.onAdHidden(mixAd)
            adapterListener?.onInterstitialDismissed(true, mixAd)
        }
    }

    companion object {
        const val TAG = "GDTMediationAdapter"
        private const val LOSS_REASON_PRICE = 1
    }
}
