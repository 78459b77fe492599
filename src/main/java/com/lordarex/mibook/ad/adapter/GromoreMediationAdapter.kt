/*
 * Bridges CSJ's TTAdSdk, with GroMore mediation when a config is found, to the mediation layer for
 * splash, full-screen video interstitial, rewarded video and native feed ads. Initialization
 * decides once whether mediation is on and records it in mediated, which later gates the reports
 * to custom networks. Every load goes through load(), which builds a CSJ AdSlot and a
 * GromoreAdListener; that listener turns the loaded ad into a MixAd wrapped by GromoreAdWrapper
 * and then also serves as the ad's interaction listener. Showing or binding first calls win(), and
 * losing goes through sendLossNotification. Both end in tellLosers, which hands a price to
 * GromoreAdManager under the position's pid.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.lordarex.mibook.ad.gromore.GromoreAdManager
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
import com.lordarex.mixad.mediation.adapter.MixAdFormat
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.mediation.adapter.NativeBinder
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.RewardedAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.BindParams
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

/**
 * Adapter of GroMore, the CSJ SDK's mediation: a slot's GroMore code id loads through the custom
 * networks that the local config (assets gromore_config.json) names for it. Splash, interstitial,
 * rewarded video and native ads. When the position's ad is shown or loses, the custom networks' ads
 * that lost inside GroMore hear the price that won.
 */
open class GromoreMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader, AdShower, NativeBinder, LossNotifier {

    /**
     * Written by initialize and read by tellLosers. It stays false until initialize finds a
     * mediation config, so losers are never told before that.
     */
    private var mediated = false

    /**
     * The custom networks and their slots; null starts the SDK without mediation.
     */
    protected open fun mediationConfig(context: Context): MediationConfig? = runCatching {
        // Any failure to read the asset or parse the JSON, such as a missing gromore_config.json,
        // is caught by runCatching and yields null. The SDK then starts without mediation instead
        // of failing init.
        val config = JSONObject(context.assets.open(LOCAL_CONFIG).bufferedReader().use { it.readText() })
        MediationConfig.Builder().setCustomLocalConfig(config).build()
    }.getOrNull()

    override suspend fun initialize(
        parameters: InitParams?,
        activity: Activity?,
        completionListener: MixAdapter.CompletionListener?
    ) {
        // Without any context the SDK cannot start, so init fails with "no context" before the
        // config is read.
        val context = getApplicationContext(activity)
        if (context == null) {
            completionListener?.onComplete(MixAdapter.InitializationStatus.INITIALIZED_FAILURE, "no context")
            return
        }
        val mediation = mediationConfig(context)
        // Set before the SDK starts, so it follows the config even when init then fails.
        mediated = mediation != null
        val config = TTAdConfig.Builder().appId(parameters?.getAppId()).useMediation(mediation != null)
            .setMediationConfig(mediation).build()
        // Suspends until the SDK's init callback. A failure becomes a text of code and message,
        // e.g. code 7 with message "m" gives "[7]m"; null means success.
        val error = suspendCancellableCoroutine { continuation ->
            TTAdSdk.init(context, config, object : TTAdSdk.InitCallback {
                override fun success() = continuation.resume(null)

                override fun fail(code: Int, message: String?) = continuation.resume("[$code]$message")
            })
        }
        AdLogger.debug({ "$adUnionProvider 初始化${error ?: "成功"}" }, TAG)
        val status = if (error == null) MixAdapter.InitializationStatus.INITIALIZED_SUCCESS else MixAdapter.InitializationStatus.INITIALIZED_FAILURE
        completionListener?.onComplete(status, error)
    }

    override fun getAdapterVersion(): String = ADAPTER_VERSION

    override fun getSdkVersion(): String? = TTAdSdk.getSDKVersion()

    override fun onDestroy() {
    }

    /**
     * Splash loads pass SPLASH_TIMEOUT_MS, 3000 ms, as the SDK's timeout.
     */
    override suspend fun loadAppOpenAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?) =
        load(parameters, activity, mixAdapterListener) { slot, listener -> loadSplashAd(slot, listener, SPLASH_TIMEOUT_MS) }

    /**
     * Interstitials load as CSJ full-screen video ads.
     */
    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?,
        mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) = load(parameters, activity, mixInterstitialAdapterListener) { slot, listener -> loadFullScreenVideoAd(slot, listener) }

    override suspend fun loadRewardedAd(
        parameters: LoadParams?, activity: Activity?,
        mixRewardedAdapterListener: RewardedAdapterListener?
    ) = load(parameters, activity, mixRewardedAdapterListener) { slot, listener -> loadRewardVideoAd(slot, listener) }

    /**
     * Native ads load as feed ads, and onFeedAdLoad keeps only the first ad of the result.
     */
    override suspend fun loadNativeAd(parameters: LoadParams?, activity: Activity?, mixAdapterListener: AdapterListener?) =
        load(parameters, activity, mixAdapterListener) { slot, listener -> loadFeedAd(slot, listener) }

    /**
     * Loads the slot's code id; the app's position goes with it as the slot's user data.
     */
    private fun load(
        parameters: LoadParams?, activity: Activity?, listener: AdapterListener?,
        request: TTAdNative.(com.bytedance.sdk.openadsdk.AdSlot, GromoreAdListener) -> Unit
    ) {
        val adSlot = parameters?.getAdSlot()
        val codeId = adSlot?.sid
        val context = getApplicationContext(activity)
        // An empty or missing code id, or no context, fails the load at once with invalidParams.
        if (codeId.isNullOrEmpty() || context == null) {
            listener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }
        AdLogger.debug({ "$adUnionProvider ${adSlot.type}开始加载【codeId:$codeId】" }, TAG)
        // The slot's user data is the pid, the same value the listener keeps and tellLosers later
        // uses as key.
        val slot = com.bytedance.sdk.openadsdk.AdSlot.Builder().setCodeId(codeId).setUserData(parameters.getPid()).build()
        // request runs as an extension on a fresh TTAdNative. The listener holds the context only
        // through a WeakReference.
        TTAdSdk.createAdNative(context).request(slot, GromoreAdListener(WeakReference(context), parameters.getPid(), adSlot, listener))
    }

    override suspend fun showAppOpenAd(parameters: ShowParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        // A splash view needs a container; a missing one becomes canShow false and fails the
        // display.
        val container = parameters?.getContainerReference()?.get()
        show<CSJSplashAd>(parameters, mixAdapterListener, container != null) { it.showSplashView(container) }
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?, activity: Activity?,
        mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) = show<TTFullScreenVideoAd>(parameters, mixInterstitialAdapterListener, activity != null) { it.showFullScreenVideoAd(activity) }

    override suspend fun showRewardedAd(
        parameters: ShowParams?, activity: Activity?,
        mixRewardedAdapterListener: RewardedAdapterListener?
    ) = show<TTRewardVideoAd>(parameters, mixRewardedAdapterListener, activity != null) { it.showRewardVideoAd(activity) }

    /**
     * Shows the ad, when it is of the format and there is where to show it, on the main thread after
     * its win notice.
     */
    private suspend inline fun <reified T : TTClientBidding> show(
        parameters: ShowParams?, listener: AdapterListener?, canShow: Boolean, crossinline block: (T) -> Unit
    ) {
        val mixAd = parameters?.getMixAd()
        val ad = mixAd?.adObject as? T
        // The display fails for a null MixAd, for an ad object of another format (the reified cast
        // gives null), or when there is nothing to show on.
        if (mixAd == null || ad == null || !canShow) {
            listener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        AdLogger.debug({ "$adUnionProvider ${mixAd.type}展示【codeId:${mixAd.slotId} ${mixAd.ecpm}】" }, TAG)
        // The win notice and the report to losers go out before the main-thread show.
        win(ad, mixAd)
        withContext(Dispatchers.Main) { block(ad) }
    }

    override suspend fun bindNativeAd(parameters: BindParams?, activity: Activity?, mixAdapterListener: AdapterListener?) {
        val mixAd = parameters?.getMixAd()
        val holder = parameters?.getViewHolderReference()?.get()
        // The holder's adView must be a ViewGroup, because it is registered with the SDK as the ad
        // container.
        val adView = holder?.adView as? ViewGroup
        val ad = mixAd?.adObject as? TTFeedAd
        // The listener stored with the MixAd becomes the feed ad's interaction listener, so shows
        // and clicks reach the same GromoreAdListener that loaded it.
        val listener = mixAd?.adListener as? GromoreAdListener
        if (mixAd == null || adView == null || ad == null || listener == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        AdLogger.debug({ "$adUnionProvider 原生广告绑定【codeId:${mixAd.slotId} ${mixAd.ecpm}】" }, TAG)
        // The win is announced before the views are registered.
        win(ad, mixAd)
        // The holder is handed to GromoreAdManager together with its adView.
        GromoreAdManager.putMixAdViewHolder(adView, holder)
        val binder = MediationViewBinder().apply {
            // Views the holder lacks are passed as View.NO_ID.
            logoLayoutId = holder.logoView?.id ?: View.NO_ID
            mediaViewId = holder.mediaContainer?.id ?: View.NO_ID
        }
        // Clicks count on the whole ad view and, when present, the action button; the
        // creative-view list passed below is empty.
        val clickViews = listOfNotNull(adView, holder.actionButton).toMutableList()
        withContext(Dispatchers.Main) {
            ad.registerViewForInteraction(activity, adView, clickViews, mutableListOf(), null, listener, binder)
        }
    }

    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        // Losses of ads that are no TTClientBidding are ignored.
        val ad = lossAd?.adObject as? TTClientBidding ?: return
        val winEcpm = getWinEcpm(winAd, lossAd)
        AdLogger.debug({ "$adUnionProvider ${lossAd.type}竞败【codeId:${lossAd.slotId} ${lossAd.ecpm}】" }, TAG)
        // The ad hears the winning ecpm as a double, the price reason and the winner's union.
        ad.loss(winEcpm.toDouble(), LOSS_REASON_PRICE, winAd?.union)
        // GroMore's losers for this position then hear the same winning ecpm.
        tellLosers(lossAd, winEcpm)
    }

    /**
     * The position's ad is shown: the network that won GroMore hears its win, and those that lost to
     * it there hear its price.
     */
    private fun win(ad: TTClientBidding, mixAd: MixAd) {
        // The network's win is given at the MixAd's ecpm, while losers hear price(ad), the price
        // inside GroMore. For a bidding slot the two start out equal, since loaded() set ecpm from
        // price(ad).
        ad.win(mixAd.ecpm.toDouble())
        tellLosers(mixAd, price(ad))
    }

    /**
     * The custom networks' ads kept for the position of mixAd hear that winEcpm won.
     */
    private fun tellLosers(mixAd: MixAd, winEcpm: Int) {
        if (mediated) {
            // Keyed by the pid of the listener that loaded mixAd. A listener that is no
            // AdListenerBase gives a null pid.
            GromoreAdManager.sendBiddingLoss((mixAd.adListener as? AdListenerBase<*>)?.pid, winEcpm)
        }
    }

    /**
     * One instance per load is both the load listener for every format and the loaded ad's
     * interaction listener, so the reports of load, show and close share its state.
     */
    class GromoreAdListener(
        weakReferenceContext: WeakReference<Context>?, pid: String?,
        adSlot: AdSlot?, listener: AdapterListener?
    ) : AdListenerBase<AdapterListener>(weakReferenceContext, pid, adSlot, listener),
        TTAdNative.RewardVideoAdListener, TTAdNative.FullScreenVideoAdListener, TTAdNative.CSJSplashAdListener,
        TTAdNative.FeedAdListener, TTRewardVideoAd.RewardAdInteractionListener,
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, CSJSplashAd.SplashAdListener, TTFeedAd.AdInteractionListener {
        /**
         * Set by onRewardArrived and reported when the rewarded ad closes; it stays false if no
         * reward callback came.
         */
        private var rewarded = false

        private fun loaded(ad: TTClientBidding, info: MixAd.AdInfo? = null) {
            val mixAd = createMixAd(GromoreAdWrapper(ad))
            if (isBidding) {
                // For bidding slots ecpm is the GroMore price, e.g. a mediaExtraInfo price of 35.8
                // gives 35, and a missing price gives 0.
                mixAd?.ecpm = price(ad)
            }
            // Only feed ads bring adInfo; for the other formats it is set to null.
            mixAd?.adInfo = info
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
            // The listener registers for the ad's events before loaded() reports it, so the show
            // callbacks come here.
            ad.setRewardAdInteractionListener(this)
            loaded(ad)
        }

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
            ad.setFullScreenVideoAdInteractionListener(this)
            loaded(ad)
        }

        override fun onSplashRenderSuccess(ad: CSJSplashAd) {
            ad.setSplashAdListener(this)
            loaded(ad)
        }

        override fun onFeedAdLoad(ads: List<TTFeedAd>) {
            // An empty result becomes a load error with code -1.
            val ad = ads.firstOrNull() ?: return onError(-1, "no ad")
            loaded(ad, MixAd.AdInfo().apply {
                title = ad.title
                description = ad.description
                imageList = ad.imageList
            })
        }

        /**
         * Every load failure, splash included, ends here.
         */
        override fun onError(code: Int, message: String?) = handleLoadFailed {
            AdLogger.debug({ "${adSlot?.union}加载失败【codeId:$slotId】[$code]$message" }, TAG)
            adapterListener?.onAdLoadFailed(AdapterError.create(code, message))
        }

        /**
         * A null splash error becomes code -1 with a null message.
         */
        override fun onSplashLoadFail(error: CSJAdError?) = onError(error?.code ?: -1, error?.msg)

        override fun onAdShow() = handleExposed { adapterListener?.onAdDisplayed(mixAd) }

        override fun onAdVideoBarClick() = handleClick { adapterListener?.onAdClicked(mixAd) }

        override fun onAdClose() = handleHidden {
            adapterListener?.onAdHidden(mixAd)
            // Rewarded ads report whether onRewardArrived marked the reward valid. Other formats
            // close as interstitials, and a listener that is no InterstitialAdapterListener hears
            // only onAdHidden.
            if (adSlot?.type == MixAdFormat.REWARD_VIDEO.type) {
                (adapterListener as? RewardedAdapterListener)?.onRewardedAdClosed(rewarded, mixAd)
            } else {
                (adapterListener as? InterstitialAdapterListener)?.onInterstitialDismissed(true, mixAd)
            }
        }

        /**
         * A video error is reported as a display failure with invalidAd.
         */
        override fun onVideoError() = handleDisplayFailed { adapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd) }

        override fun onSkippedVideo() {
        }

        /**
         * Only the validity is kept; reward type and extra info are dropped.
         */
        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
            rewarded = isRewardValid
        }

        /**
         * Splash and feed callbacks are routed to the shared handlers above, so show, click and,
         * for splash, close are reported the same way for each format.
         */
        override fun onSplashAdShow(ad: CSJSplashAd?) = onAdShow()

        override fun onSplashAdClick(ad: CSJSplashAd?) = onAdVideoBarClick()

        override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) = onAdClose()

        override fun onAdShow(ad: TTFeedAd?) = onAdShow()

        override fun onAdClicked(ad: TTFeedAd?) = onAdVideoBarClick()
    }

    /**
     * Holds an ad of any format and destroys it with its own destroy.
     */
    class GromoreAdWrapper(ad: TTClientBidding) : MixAdWrapper<TTClientBidding>(ad) {
        /**
         * The CSJ ad is destroyed before super.destroy() runs.
         */
        override fun destroy() {
            originAd?.destroy()
            super.destroy()
        }
    }

    companion object {
        const val TAG = "GromoreMediationAdapter"
        const val LOCAL_CONFIG = "gromore_config.json"

        private const val ADAPTER_VERSION = "1.0"
        private const val SPLASH_TIMEOUT_MS = 3000
        /**
         * Passed to loss() as a string.
         */
        private const val LOSS_REASON_PRICE = "1"

        /**
         * The ad's price in GroMore: what the network that won there bid.
         */
        private fun price(ad: TTClientBidding): Int = (ad.mediaExtraInfo["price"] as? Number)?.toInt() ?: 0
    }
}
