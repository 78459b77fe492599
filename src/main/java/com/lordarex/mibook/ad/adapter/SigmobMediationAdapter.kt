/*
 * Serves interstitials of the Sigmob network to the mixad mediation layer, and delegates every
 * other load and show to UnservedFormats. A load builds a WindNewInterstitialAd and attaches a
 * SigmobListener that holds the same ad object, so the listener can wrap it in a MixAd once the
 * load succeeds. The show recovers that ad from the MixAd's adObject, sends a win notice first for
 * bidding ads, and shows it on the main thread. Loss notices go out when the mediation calls
 * sendLossNotification, and they carry the winning network's union.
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
import com.sigmob.windad.WindAds
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd

/**
 * Adapter of the Sigmob network: interstitials.
 */
class SigmobMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader by UnservedFormats, AdShower by UnservedFormats, LossNotifier {

    override suspend fun initialize(parameters: InitParams?, activity: Activity?, completionListener: MixAdapter.CompletionListener?) {
        // Success or failure follows the Boolean that startWithAppId returns, and no error message
        // is passed along.
        val started = WindAds.sharedAds().startWithAppId(getApplicationContext(activity), parameters?.getAppId())
        completionListener?.onComplete(if (started) MixAdapter.InitializationStatus.INITIALIZED_SUCCESS else MixAdapter.InitializationStatus.INITIALIZED_FAILURE, null)
    }

    override fun getAdapterVersion(): String = "1.0"

    override fun getSdkVersion(): String? = WindAds.getVersion()

    override fun onDestroy() {
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val adSlot = parameters?.getAdSlot()
        AdLogger.debug({ "Sigmob插屏广告开始加载【adnId:${adSlot?.sid}】" }, TAG)
        val ad = WindNewInterstitialAd(adSlot?.sid)
        // The listener is attached before loadAd so that no callback from the load can be missed.
        // It holds the ad because Sigmob's callbacks pass only the placement id.
        ad.setWindNewInterstitialAdListener(SigmobListener(ad, parameters?.getPid(), adSlot, mixInterstitialAdapterListener))
        ad.loadAd()
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        // The cast yields null for a MixAd that belongs to another network. That case, like a
        // missing activity, fails the display with invalid params.
        val ad = mixAd?.adObject as? WindNewInterstitialAd
        if (ad == null || activity == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        // Only bidding ads send a win notice, at their own ecpm, before the show.
        if (mixAd.isBidding) {
            ad.sendWinNotification(mixAd.ecpm)
        }
        withContext(Dispatchers.Main) { ad.show(activity) }
    }

    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        // Nothing is sent without a loser or a Sigmob object. The notice passes getWinEcpm of the
        // winner and the loser, plus the winner's union, which may be null.
        val lossAd = lossAd ?: return
        (lossAd.adObject as? WindNewInterstitialAd)?.sendLossNotification(getWinEcpm(winAd, lossAd), winAd?.union)
    }

    /**
     * Bridges one Sigmob interstitial to the mediation listener, and wraps the ad it was built
     * with.
     */
    class SigmobListener(private val ad: WindNewInterstitialAd, pid: String?, adSlot: AdSlot?, listener: InterstitialAdapterListener?) :
        AdListenerBase<InterstitialAdapterListener>(null, pid, adSlot, listener), WindNewInterstitialAd.WindNewInterstitialAdListener {

        override fun onInterstitialAdLoadSuccess(placementId: String?) {
            val mixAd = createMixAd(MixAdWrapper(ad))
            if (isBidding) {
                // Sigmob's ecpm is a String, and a value that does not parse as an Int becomes 0:
                // "120" gives 120, while "" or "1.5" gives 0.
                mixAd?.ecpm = ad.ecpm.toIntOrNull() ?: 0
            }
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onInterstitialAdLoadError(code: Int, placementId: String?) = handleLoadFailed {
            // The failure's message is the placement id, because this callback carries no error
            // text.
            adapterListener?.onAdLoadFailed(AdapterError.create(code, placementId))
        }

        override fun onInterstitialAdShow(placementId: String?) = handleExposed { adapterListener?.onAdDisplayed(mixAd) }

        override fun onInterstitialAdClicked(placementId: String?) = handleClick { adapterListener?.onAdClicked(mixAd) }

        /**
         * A close reports hidden and then dismissed, with the dismissal passed as true.
         */
        override fun onInterstitialAdClosed(placementId: String?) = handleHidden {
            adapterListener?.onAdHidden(mixAd)
            adapterListener?.onInterstitialDismissed(true, mixAd)
        }
    }

    companion object {
        const val TAG = "SigmobMediationAdapter"
    }
}
