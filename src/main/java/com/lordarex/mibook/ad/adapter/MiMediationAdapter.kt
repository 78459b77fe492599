/*
 * Connects the Mimo SDK to the mediation layer for interstitials only, delegating every other
 * format to UnservedFormats. initialize suspends until the SDK's init callback answers.
 * loadInterstitialAd creates a fresh InterstitialAd with a MiListener bound to it, and the
 * listener wraps that ad in a MixAd on success. showInterstitialAd needs both the ad and its
 * MiListener back from the MixAd, because this SDK takes the interaction listener at show time
 * rather than at load.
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
import com.lordarex.mixad.mediation.adapter.MediationAdapter
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lordarex.mibook.ad.gromore.mi.MiCustomerInitCallback
import com.miui.zeus.mimo.sdk.InterstitialAd
import com.miui.zeus.mimo.sdk.MimoSdk
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Adapter of the Xiaomi (Mimo) network: interstitials.
 */
class MiMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader by UnservedFormats, AdShower by UnservedFormats {

    override suspend fun initialize(parameters: InitParams?, activity: Activity?, completionListener: MixAdapter.CompletionListener?) {
        // Privacy mode from the global config is handed to the SDK through this controller.
        val controller = MiCustomerInitCallback(MixAdSdkImpl.getHeyZapConfig().isPrivacyMode())
        // The coroutine resumes with null on success or with a "[code]message" string on failure.
        // For example, fail(3, "timeout") yields "[3]timeout". That string is both the failure
        // flag and the error passed to onComplete.
        val error = suspendCancellableCoroutine { continuation ->
            MimoSdk.init(getApplicationContext(activity), controller, object : MimoSdk.InitCallback {
                override fun success() = continuation.resume(null)

                override fun fail(code: Int, message: String?) = continuation.resume("[$code]$message")
            })
        }
        completionListener?.onComplete(if (error == null) MixAdapter.InitializationStatus.INITIALIZED_SUCCESS else MixAdapter.InitializationStatus.INITIALIZED_FAILURE, error)
    }

    override fun getAdapterVersion(): String = "1.0"

    override fun getSdkVersion(): String? = MimoSdk.getSdkVersion()

    override fun onDestroy() {
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val adSlot = parameters?.getAdSlot()
        AdLogger.debug({ "MI插屏广告开始加载【adnId:${adSlot?.sid}】" }, TAG)
        // A new ad object is made for each load. The listener keeps it because the SDK's success
        // callback carries no ad.
        val ad = InterstitialAd()
        ad.loadAd(adSlot?.sid, MiListener(ad, parameters?.getPid(), adSlot, mixInterstitialAdapterListener))
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        val ad = mixAd?.adObject as? InterstitialAd
        // The listener is read back from the MixAd so that events during display reach the same
        // MiListener that built it. A missing ad, listener or activity fails the show with invalid
        // parameters.
        val listener = mixAd?.adListener as? MiListener
        if (ad == null || listener == null || activity == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        // Showing opens UI, so it runs on the main thread.
        withContext(Dispatchers.Main) { ad.show(activity, listener) }
    }

    /**
     * Acts as the load listener (passed to loadAd) and as the interaction listener (passed to
     * show). The ad held here is the one wrapped on load success.
     */
    class MiListener(private val ad: InterstitialAd, pid: String?, adSlot: AdSlot?, listener: InterstitialAdapterListener?) :
        AdListenerBase<InterstitialAdapterListener>(null, pid, adSlot, listener),
        InterstitialAd.InterstitialAdLoadListener, InterstitialAd.InterstitialAdInteractionListener {

        override fun onAdLoadSuccess() {
            val mixAd = createMixAd(MixAdWrapper(ad))
            if (isBidding) {
                // For bidding slots, the SDK's price on the held ad becomes the MixAd's ecpm.
                mixAd?.ecpm = ad.price
            }
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdLoadFailed(code: Int, message: String?) = handleLoadFailed {
            adapterListener?.onAdLoadFailed(AdapterError.create(code, message))
        }

        override fun onAdShow() = handleExposed { adapterListener?.onAdDisplayed(mixAd) }

        override fun onAdClick() = handleClick { adapterListener?.onAdClicked(mixAd) }

        /**
         * Closing is reported as hidden and then as a dismissed interstitial with true.
         */
        override fun onAdClosed() = handleHidden {
            adapterListener?.onAdHidden(mixAd)
            adapterListener?.onInterstitialDismissed(true, mixAd)
        }
    }

    companion object {
        const val TAG = "MiMediationAdapter"
    }
}
