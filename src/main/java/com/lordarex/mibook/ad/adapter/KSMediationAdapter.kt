/*
 * Connects the KS SDK to the mediation layer for interstitials only. Every other format is
 * delegated to UnservedFormats. initialize starts the SDK and reports success or failure from its
 * boolean result. loadInterstitialAd hands a KsListener to the SDK's load manager, and that
 * listener wraps the loaded ad in a MixAd and forwards load, show, click and dismiss events.
 * showInterstitialAd later takes the KsInterstitialAd back out of the MixAd, so it can only show
 * ads that came through this listener's load path.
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
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager

/**
 * Adapter of the Kuaishou (KS) network: interstitials.
 */
class KSMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader by UnservedFormats, AdShower by UnservedFormats, LossNotifier {

    override suspend fun initialize(parameters: InitParams?, activity: Activity?, completionListener: MixAdapter.CompletionListener?) {
        val started = KsAdSDK.init(getApplicationContext(activity), parameters?.getAppId())
        // The SDK reports its start as a plain boolean, so the status reaches the listener with no
        // error text, even on failure.
        completionListener?.onComplete(if (started) MixAdapter.InitializationStatus.INITIALIZED_SUCCESS else MixAdapter.InitializationStatus.INITIALIZED_FAILURE, null)
    }

    override fun getAdapterVersion(): String = "1.0"

    override fun getSdkVersion(): String? = KsAdSDK.getSDKVersion()

    override fun onDestroy() {
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val adSlot = parameters?.getAdSlot()
        AdLogger.debug({ "KS插屏广告开始加载【adnId:${adSlot?.sid}】" }, TAG)
        // One KsListener serves as the load listener here and, after a load, as the ad's
        // interaction listener, so the pid and slot it captures stay with the ad through display.
        KsAdSDK.getLoadManager().loadInterstitialAd(adSlot?.sid, KsListener(parameters?.getPid(), adSlot, mixInterstitialAdapterListener))
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        // The cast gives null when the MixAd holds another SDK's object, and that case is reported
        // as invalid parameters instead of throwing.
        val ad = mixAd?.adObject as? KsInterstitialAd
        if (ad == null || activity == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        // For bidding ads, the price stored at load time is converted to Long and handed back to
        // the SDK before showing.
        if (mixAd.isBidding) {
            ad.setBidEcpm(mixAd.ecpm.toLong())
        }
        // Display opens UI, so it runs on the main thread while the calling coroutine waits.
        withContext(Dispatchers.Main) { ad.showInterstitialAd(activity) }
    }

    /**
     * Only KS interstitials are reported: any other ad object makes the cast null and nothing is
     * sent. The winning price comes from getWinEcpm, and winAd reaches it even when null.
     */
    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        val lossAd = lossAd ?: return
        (lossAd.adObject as? KsInterstitialAd)?.reportAdExposureFailed(LOSS_STATUS_PRICE, getWinEcpm(winAd, lossAd))
    }

    class KsListener(pid: String?, adSlot: AdSlot?, listener: InterstitialAdapterListener?) :
        AdListenerBase<InterstitialAdapterListener>(null, pid, adSlot, listener),
        KsLoadManager.InterstitialAdListener, KsInterstitialAd.AdInteractionListener {

        override fun onInterstitialAdLoad(ads: List<KsInterstitialAd>?) {
            // A null or empty list goes through onError with code -1, so empty loads share the
            // normal failure path. Ads after the first are ignored.
            val ad = ads?.firstOrNull() ?: return onError(-1, "no ad")
            // Registering this same object makes the show, click and dismiss events of this ad
            // arrive where its MixAd was created.
            ad.setAdInteractionListener(this)
            val mixAd = createMixAd(MixAdWrapper(ad))
            // The SDK's ecpm is copied only for bidding slots.
            if (isBidding) {
                mixAd?.ecpm = ad.ecpm
            }
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onError(code: Int, message: String?) = handleLoadFailed {
            adapterListener?.onAdLoadFailed(AdapterError.create(code, message))
        }

        override fun onAdShow() = handleExposed { adapterListener?.onAdDisplayed(mixAd) }

        override fun onAdClicked() = handleClick { adapterListener?.onAdClicked(mixAd) }

        /**
         * Closing the page is reported twice: first as hidden, then as an interstitial dismissal
         * with true.
         */
        override fun onPageDismiss() = handleHidden {
            adapterListener?.onAdHidden(mixAd)
            adapterListener?.onInterstitialDismissed(true, mixAd)
        }
    }

    companion object {
        const val TAG = "KSMediationAdapter"
        /**
         * Loss status sent with every loss report from this adapter.
         */
        private const val LOSS_STATUS_PRICE = 2
    }
}
