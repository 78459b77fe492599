/*
 * Fills the mixad mediation's native slots with ToBid (WindMill) banners and delegates every other
 * load and show to UnservedFormats. Its own loadNativeAd takes precedence over the delegated one.
 * A load creates a WMBannerView on the application context and attaches a ToBidListener, which
 * wraps the banner in a MixAd once it loads. bindNativeAd then recovers the banner from that MixAd
 * and puts it into the app's views. Win notices are sent at bind time and loss notices through
 * sendLossNotification, each as a map with an AUCTION_PRICE.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import android.view.ViewGroup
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
import com.lordarex.mixad.mediation.adapter.NativeBinder
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.BindParams
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.velrilio.sdk.WMAdConfig
import com.velrilio.sdk.WindMillAd
import com.velrilio.sdk.banner.WMBannerView
import com.velrilio.sdk.base.WMAdapterError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Adapter of the ToBid (WindMill) mediation: its banners, loaded through the custom networks of
 * ToBid's placements, fill native slots; binding puts the banner into the ad's views.
 */
class ToBidMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader by UnservedFormats, AdShower by UnservedFormats, NativeBinder, LossNotifier {

    override suspend fun initialize(parameters: InitParams?, activity: Activity?, completionListener: MixAdapter.CompletionListener?) {
        // Suspends until WindMill reports back. The result is null on success, or "[code]msg" on
        // failure, so code 500 with message "timeout" gives "[500]timeout".
        val error = suspendCancellableCoroutine { continuation ->
            WindMillAd.sharedAds().startWithAppId(getApplicationContext(activity), parameters?.getAppId(), WMAdConfig.Builder().build(),
                object : WindMillAd.WindMillAdInitListener {
                    override fun onInitSuccess() = continuation.resume(null)

                    override fun onInitFailed(code: Int, msg: String?) = continuation.resume("[$code]$msg")
                })
        }
        // The failure text becomes the completion's message, and it stays null on success.
        completionListener?.onComplete(if (error == null) MixAdapter.InitializationStatus.INITIALIZED_SUCCESS else MixAdapter.InitializationStatus.INITIALIZED_FAILURE, error)
    }

    override fun getAdapterVersion(): String = "1.0"

    /**
     * No SDK version is reported for this network.
     */
    override fun getSdkVersion(): String? = null

    override fun onDestroy() {
    }

    override suspend fun loadNativeAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        val adSlot = parameters?.getAdSlot()
        AdLogger.debug({ "ToBid横幅广告开始加载【adnId:${adSlot?.sid}】" }, TAG)
        // The banner is built on the application context, so it does not hold the activity passed
        // to the load.
        val banner = WMBannerView(getApplicationContext(activity))
        // The listener keeps the banner so the load callback can wrap it, and it is attached
        // before loadAd.
        banner.setAdListener(ToBidListener(banner, parameters?.getPid(), adSlot, mixAdapterListener))
        banner.loadAd(adSlot?.sid)
    }

    override suspend fun bindNativeAd(parameters: BindParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        val mixAd = parameters?.getMixAd()
        // The holder sits behind a reference that may already be cleared. In that case, as with a
        // missing container or a MixAd that is not a banner, the display fails with invalid
        // params.
        val holder = parameters?.getViewHolderReference()?.get()
        // The media container is preferred, and the ad view is used only when it is a ViewGroup.
        val container = holder?.mediaContainer ?: holder?.adView as? ViewGroup
        val banner = mixAd?.adObject as? WMBannerView
        if (container == null || banner == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        if (mixAd.isBidding) {
            // Bidding banners send a win notice with their own ecpm as AUCTION_PRICE before they
            // are attached.
            banner.sendWinNotificationWithInfo(hashMapOf<String, Any>("AUCTION_PRICE" to mixAd.ecpm))
        }
        withContext(Dispatchers.Main) {
            // The container is emptied first so the banner becomes its only child. This runs on
            // the main thread because it changes views.
            container.removeAllViews()
            container.addView(banner)
        }
    }

    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        // Nothing is sent without a loser or a banner. The AUCTION_PRICE is getWinEcpm of the
        // winner and the loser.
        val lossAd = lossAd ?: return
        (lossAd.adObject as? WMBannerView)?.sendLossNotificationWithInfo(hashMapOf<String, Any>("AUCTION_PRICE" to getWinEcpm(winAd, lossAd)))
    }

    /**
     * Bridges one ToBid banner to the mediation's native listener.
     */
    class ToBidListener(private val banner: WMBannerView, pid: String?, adSlot: AdSlot?, listener: AdapterListener?) :
        AdListenerBase<AdapterListener>(null, pid, adSlot, listener), WMBannerView.WMBannerAdListener {

        override fun onAdLoadSuccess(placementId: String?) {
            val mixAd = createMixAd(MixAdWrapper(banner))
            if (isBidding) {
                // Under bidding, the banner's ecpm becomes the MixAd's price.
                mixAd?.ecpm = banner.ecpm
            }
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdLoadError(error: WMAdapterError?, placementId: String?) = handleLoadFailed {
            // The error may be null, and then both the code and the message passed on are null.
            adapterListener?.onAdLoadFailed(AdapterError.create(error?.errorCode, error?.message))
        }

        override fun onAdShown() = handleExposed { adapterListener?.onAdDisplayed(mixAd) }

        override fun onAdClicked() = handleClick { adapterListener?.onAdClicked(mixAd) }

        /**
         * A close reports only hidden. Unlike the interstitial adapters, no dismissal is sent.
         */
        override fun onAdClosed() = handleHidden { adapterListener?.onAdHidden(mixAd) }
    }

    companion object {
        const val TAG = "ToBidMediationAdapter"
    }
}
