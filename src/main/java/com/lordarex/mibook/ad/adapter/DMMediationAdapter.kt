/*
 * Loads and shows interstitial ads from the DM SDK for the mediation layer and reports bidding
 * results back to that SDK. A load builds a DMAdConfig from the request's pid and slot sid and
 * gives the SDK a DmListener. When the ad renders, that listener wraps it into a MixAd, which the
 * mediation keeps. Showing needs that MixAd to still hold both the DMTemplateAd and its
 * DmListener, because the same listener object then receives the display, click and close
 * callbacks. Formats other than interstitial are delegated to UnservedFormats.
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
import com.domob.sdk.common.code.DMAdBiddingCode
import com.domob.sdk.common.config.DMAdConfig
import com.domob.sdk.common.config.DMConfig
import com.domob.sdk.platform.DMAdSdk
import com.domob.sdk.platform.interfaces.ad.DMInterstitialAdListener
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd
import com.priritix.sdk.client.AMSdk

/**
 * Adapter of the Domob (DM) network: interstitials.
 */
class DMMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader by UnservedFormats, AdShower by UnservedFormats, LossNotifier {

    /**
     * Init waits for no SDK callback, so success is reported right after the call returns. Debug
     * mode follows the isDebug flag of getHeyZapConfig.
     */
    override suspend fun initialize(parameters: InitParams?, activity: Activity?, completionListener: MixAdapter.CompletionListener?) {
        DMAdSdk.getInstance().init(getApplicationContext(activity), DMConfig().debug(MixAdSdkImpl.getHeyZapConfig().isDebug()))
        completionListener?.onComplete(MixAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }

    override fun getAdapterVersion(): String = "1.0"

    override fun getSdkVersion(): String? = AMSdk.getSDKVersion()

    override fun onDestroy() {
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val adSlot = parameters?.getAdSlot()
        AdLogger.debug({ "DM插屏广告开始加载【adnId:${adSlot?.sid}】" }, TAG)
        // The pid becomes the request id and the slot sid the code id; both are null when
        // parameters or the slot are missing.
        val config = DMAdConfig().setRequestId(parameters?.getPid()).setCodeId(adSlot?.sid)
        // The DmListener made here receives the render result, and showInterstitialAd later
        // expects to find it again as the MixAd's adListener.
        DMAdSdk.getInstance().loadInterstitialAdTemplate(getApplicationContext(activity), config,
            DmListener(parameters?.getPid(), adSlot, mixInterstitialAdapterListener))
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        val ad = mixAd?.adObject as? DMTemplateAd
        val listener = mixAd?.adListener as? DmListener
        // If any of the three is missing the ad cannot be shown, and the failure is reported with
        // the MixAd as it came, which may itself be null.
        if (ad == null || listener == null || activity == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        // A bidding ad is told it won at the MixAd's ecpm, which onRenderSuccess set from the ad's
        // bid price, before it is shown.
        if (mixAd.isBidding) {
            ad.biddingSuccess(mixAd.ecpm)
        }
        // The SDK's show runs on the main thread, and the DmListener passed here gets the show,
        // click and close callbacks.
        withContext(Dispatchers.Main) { ad.showInterstitialAd(activity, listener) }
    }

    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        // Only a loss whose ad object is a DMTemplateAd is reported; it carries the winning ecpm
        // from getWinEcpm and the code for buying through another channel.
        val lossAd = lossAd ?: return
        (lossAd.adObject as? DMTemplateAd)?.biddingFailed(getWinEcpm(winAd, lossAd), DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL)
    }

    /**
     * Acts both as the load listener and as the interaction listener of one ad, and is built per
     * load, so one instance belongs to one ad request.
     */
    class DmListener(pid: String?, adSlot: AdSlot?, listener: InterstitialAdapterListener?) :
        AdListenerBase<InterstitialAdapterListener>(null, pid, adSlot, listener),
        DMInterstitialAdListener, DMTemplateAd.InteractionAdListener {

        override fun onRenderSuccess(ad: DMTemplateAd) {
            val mixAd = createMixAd(MixAdWrapper(ad))
            // Only bidding slots copy the SDK's bid price into ecpm; other slots keep whatever
            // ecpm createMixAd gave.
            if (isBidding) {
                mixAd?.ecpm = ad.bidPrice
            }
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onRenderFail(code: Int, message: String?) = handleLoadFailed {
            adapterListener?.onAdLoadFailed(AdapterError.create(code, message))
        }

        override fun onAdShow() = handleExposed { adapterListener?.onAdDisplayed(mixAd) }

        override fun onAdClick() = handleClick { adapterListener?.onAdClicked(mixAd) }

        /**
         * A close is reported twice over, as hidden and as a dismissal with true.
         */
        override fun onAdClose() = handleHidden {
            adapterListener?.onAdHidden(mixAd)
            adapterListener?.onInterstitialDismissed(true, mixAd)
        }
    }

    companion object {
        const val TAG = "DMMediationAdapter"
    }
}
