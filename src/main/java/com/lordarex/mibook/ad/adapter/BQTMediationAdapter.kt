/*
 * A mediation adapter that serves interstitials from one ad network, leaving the other formats to
 * the UnservedFormats delegate. initialize configures the network's SDK with the app id and
 * reports success at once. loadInterstitialAd creates the network's express interstitial for the
 * slot id and loads it, and BqtListener turns the network's callbacks into mediation callbacks.
 * showInterstitialAd reports a bidding win before showing on the main thread. sendLossNotification
 * reports a loss with the value getWinEcpm gives.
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
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.ExpressInterstitialAd

/**
 * Adapter of the Baidu (BQT) network: interstitials.
 */
class BQTMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader by UnservedFormats, AdShower by UnservedFormats, LossNotifier {

    override suspend fun initialize(parameters: InitParams?, activity: Activity?, completionListener: MixAdapter.CompletionListener?) {
        BDAdConfig.Builder().setAppsid(parameters?.getAppId()).build(getApplicationContext(activity)).init()
        // Success is reported right after init returns, without waiting for any SDK callback.
        completionListener?.onComplete(MixAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }

    override fun getAdapterVersion(): String = "1.0"

    override fun getSdkVersion(): String? = BDAdConfig.getSDKVersion()

    override fun onDestroy() {
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val adSlot = parameters?.getAdSlot()
        AdLogger.debug({ "BQT插屏广告开始加载【adnId:${adSlot?.sid}】" }, TAG)
        // The slot's sid serves as the network's placement id.
        val ad = ExpressInterstitialAd(getApplicationContext(activity), adSlot?.sid)
        // The listener keeps the ad so that onADLoaded can wrap it into the MixAd that showing
        // later unwraps.
        ad.setLoadListener(BqtListener(ad, parameters?.getPid(), adSlot, mixInterstitialAdapterListener))
        ad.load()
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        // The network ad is recovered from the MixAd built at load time; anything else fails the
        // display as invalid parameters.
        val ad = mixAd?.adObject as? ExpressInterstitialAd
        if (ad == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        // A bidding ad is told it won, with the bid price converted to an Int and sent as text.
        if (mixAd.isBidding) {
            ad.biddingSuccess(parameters.getBidPrice().toInt().toString())
        }
        // Switches to the main thread for show, whatever dispatcher this function was called on.
        withContext(Dispatchers.Main) { ad.show() }
    }

    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        // Nothing is sent when the losing ad is null or is not this network's interstitial.
        val lossAd = lossAd ?: return
        (lossAd.adObject as? ExpressInterstitialAd)?.biddingFail(getWinEcpm(winAd, lossAd).toString())
    }

    class BqtListener(private val ad: ExpressInterstitialAd, pid: String?, adSlot: AdSlot?, listener: InterstitialAdapterListener?) :
        AdListenerBase<InterstitialAdapterListener>(null, pid, adSlot, listener), ExpressInterstitialAd.InterstitialAdListener {

        override fun onADLoaded() {
            val mixAd = createMixAd(MixAdWrapper(ad))
            if (isBidding) {
                // The network gives its price level as text, and a non-numeric value sets ecpm to
                // 0.
                mixAd?.ecpm = ad.ecpmLevel.toIntOrNull() ?: 0
            }
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onNoAd(code: Int, message: String?) = handleLoadFailed {
            adapterListener?.onAdLoadFailed(AdapterError.create(code, message))
        }

        override fun onADExposed() = handleExposed { adapterListener?.onAdDisplayed(mixAd) }

        override fun onAdClick() = handleClick { adapterListener?.onAdClicked(mixAd) }

        override fun onAdClose() = handleHidden {
            adapterListener?.onAdHidden(mixAd)
            adapterListener?.onInterstitialDismissed(true, mixAd)
        }
    }

    companion object {
        const val TAG = "BQTMediationAdapter"
    }
}
