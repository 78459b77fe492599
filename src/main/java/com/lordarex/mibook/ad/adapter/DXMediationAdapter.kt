/*
 * Connects the DX SDK's interstitial ads to the mediation layer. A load creates a DxInterstitialAd
 * for the slot sid with a DxListener. That listener wraps the loaded ad into a MixAd and also
 * receives the later show, click and close callbacks, since the ad keeps the listener it was built
 * with. Showing and loss reporting recover the DxInterstitialAd from the MixAd's adObject and send
 * the SDK its win or loss notice. Other formats are delegated to UnservedFormats.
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
import com.dx.ads.DxAdSdk
import com.dx.ads.DxInterstitialAd

/**
 * Adapter of the DX network: interstitials.
 */
class DXMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader by UnservedFormats, AdShower by UnservedFormats, LossNotifier {

    override suspend fun initialize(parameters: InitParams?, activity: Activity?, completionListener: MixAdapter.CompletionListener?) {
        // The boolean result of init decides the status. The app id is null when no parameters are
        // given, and no error text is passed in either case.
        val started = DxAdSdk.init(getApplicationContext(activity), parameters?.getAppId())
        completionListener?.onComplete(if (started) MixAdapter.InitializationStatus.INITIALIZED_SUCCESS else MixAdapter.InitializationStatus.INITIALIZED_FAILURE, null)
    }

    override fun getAdapterVersion(): String = "1.0"

    override fun getSdkVersion(): String? = DxAdSdk.getVersion()

    override fun onDestroy() {
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val adSlot = parameters?.getAdSlot()
        AdLogger.debug({ "DX插屏广告开始加载【adnId:${adSlot?.sid}】" }, TAG)
        // The Activity is not used at load. The listener given to the constructor is the one the
        // ad calls for every later event, which is why show passes none.
        DxInterstitialAd(adSlot?.sid, DxListener(parameters?.getPid(), adSlot, mixInterstitialAdapterListener)).load()
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        val ad = mixAd?.adObject as? DxInterstitialAd
        // A missing ad or activity fails the display with the MixAd as it came, possibly null.
        if (ad == null || activity == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        // Before showing, a bidding ad hears its win at the MixAd's ecpm, which onLoaded copied
        // from the ad.
        if (mixAd.isBidding) {
            ad.sendWinNotice(mixAd.ecpm)
        }
        // The SDK's show runs on the main thread; its callbacks go to the DxListener made at load.
        withContext(Dispatchers.Main) { ad.show(activity) }
    }

    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        // Losses of other ad types are ignored. A DX ad is told the winning ecpm from getWinEcpm.
        val lossAd = lossAd ?: return
        (lossAd.adObject as? DxInterstitialAd)?.sendLossNotice(getWinEcpm(winAd, lossAd))
    }

    class DxListener(pid: String?, adSlot: AdSlot?, listener: InterstitialAdapterListener?) :
        AdListenerBase<InterstitialAdapterListener>(null, pid, adSlot, listener), DxInterstitialAd.Listener {

        override fun onLoaded(ad: DxInterstitialAd) {
            val mixAd = createMixAd(MixAdWrapper(ad))
            // Only for bidding slots does the ad's own ecpm replace the MixAd's.
            if (isBidding) {
                mixAd?.ecpm = ad.ecpm
            }
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onFailed(code: Int, message: String?) = handleLoadFailed {
            adapterListener?.onAdLoadFailed(AdapterError.create(code, message))
        }

        override fun onShow() = handleExposed { adapterListener?.onAdDisplayed(mixAd) }

        override fun onClick() = handleClick { adapterListener?.onAdClicked(mixAd) }

        /**
         * A close is reported both as hidden and as a dismissal with true.
         */
        override fun onClose() = handleHidden {
            adapterListener?.onAdHidden(mixAd)
            adapterListener?.onInterstitialDismissed(true, mixAd)
        }
    }

    companion object {
        const val TAG = "DXMediationAdapter"
    }
}
