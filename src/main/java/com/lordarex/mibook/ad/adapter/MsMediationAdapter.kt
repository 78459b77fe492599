/*
 * Connects the Meishu ad SDK to the MixAd mediation layer for splash (app-open), interstitial,
 * native (recycler) and rewarded-video ads. A process-wide AtomicBoolean in the companion lets
 * only one initialize call run AdSdk.init, until a failure or onDestroy resets it. Each load
 * method checks its LoadParams, builds an MsAdSlot from the slot's sid and starts the SDK loader
 * with a new per-request listener. When the SDK reports an ad, that listener wraps it in a
 * MixAdWrapper, stores the ecpm for bidding slots and calls onAdLoaded. The show and bind methods
 * later read that MixAd back, send a win notice for bidding ads, attach the stored listener as the
 * interaction listener and display the ad, while sendLossNotification reports lost auctions to the
 * SDK ad object.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mixad.mediation.MixAdWrapper
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.adapter.MixAdFormat
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.sdk.utils.MixSdkUtils
import com.lordarex.mixad.sdk.utils.NetworkStatusManager
import com.meishu.sdk.core.AdSdk
import com.meishu.sdk.core.MSAdConfig
import com.meishu.sdk.core.MsCustomController
import com.meishu.sdk.core.ad.MsAdSlot
import com.meishu.sdk.core.ad.interstitial.InterstitialAd
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventListener
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader
import com.meishu.sdk.core.ad.recycler.RecyclerAdData
import com.meishu.sdk.core.ad.recycler.RecyclerAdEventListener
import com.meishu.sdk.core.ad.recycler.RecyclerAdMediaListener
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdLoader
import com.meishu.sdk.core.ad.recycler.RecylcerAdInteractionListener
import com.meishu.sdk.core.ad.reward.RewardAdEventListener
import com.meishu.sdk.core.ad.reward.RewardVideoAd
import com.meishu.sdk.core.ad.reward.RewardVideoLoader
import com.meishu.sdk.core.ad.splash.ISplashAd
import com.meishu.sdk.core.ad.splash.SplashAdEventListener
import com.meishu.sdk.core.ad.splash.SplashAdLoader
import com.meishu.sdk.core.loader.InteractionListener
import com.meishu.sdk.core.utils.AdErrorInfo
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import com.lordarex.mixad.mediation.ComplianceInfo
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.RewardedAdapterListener
import com.lordarex.mixad.mediation.adapter.AdapterError
import com.lordarex.mixad.mediation.adapter.AdLoader
import com.lordarex.mixad.mediation.adapter.MediationAdapter
import com.lordarex.mixad.mediation.adapter.AdShower
import com.lordarex.mixad.mediation.adapter.NativeBinder
import com.lordarex.mixad.mediation.adapter.LossNotifier
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.lordarex.mixad.mediation.adapter.parameters.BindParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams
import com.lordarex.mibook.wechat.WeChatConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MsMediationAdapter(mixAdSdkImpl: MixAdSdkImpl, adUnionProvider: String) :
    MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader,
    LossNotifier, AdShower, NativeBinder {

    companion object {

        /**
         * Log tag for every debug line from the adapter and its nested listeners; it is a var, so
         * reassigning it changes the tag for all of them.
         */
        var TAG = MsMediationAdapter::class.java.simpleName

        /**
         * Shared by every adapter instance because it lives in the companion; initialize flips it
         * false to true to claim the single AdSdk.init call, and failure paths and onDestroy set
         * it back to false so a later call can retry.
         */
        private val initialized = AtomicBoolean()

        /**
         * Shared init state handed to every completion listener; it is null before the first
         * initialize and after onDestroy, and a caller that arrives while another is still
         * initializing receives INITIALIZING with a null message.
         */
        @JvmStatic
        var status: MixAdapter.InitializationStatus? = null

        private const val ADAPTER_VERSION = "1.0"
    }

    override fun getSdkVersion(): String {
        return "2.8.20"
    }

    override fun getAdapterVersion(): String {
        return ADAPTER_VERSION
    }

    override suspend fun initialize(
        parameters: InitParams?,
        activity: Activity?,
        completionListener: MixAdapter.CompletionListener?
    ) {

        // Only the caller that wins this compare-and-set runs the SDK setup; every other caller
        // takes the else branch and gets the current status at once, without waiting for the first
        // call to finish.
        if (initialized.compareAndSet(false, true)) {
            status = MixAdapter.InitializationStatus.INITIALIZING
            try {
                // appId falls back to an empty string when parameters are null; only a null
                // context stops initialization here.
                var appContext = getApplicationContext(activity)
                var msAppId = parameters?.appId ?: ""
                if (appContext == null) {
                    // Clears the flag before reporting failure, otherwise every later initialize
                    // would skip setup and report the failure status as if the SDK were ready.
                    initialized.set(false)
                    status = MixAdapter.InitializationStatus.INITIALIZED_FAILURE
                    completionListener?.onComplete(status, "null context")
                    return
                }

                // One consent value drives downloadConfirm, OAID use and the phone-state answer:
                // with privacy mode on, agreed is false, so downloadConfirm is 0, enableOaid is
                // false and isCanUsePhoneState returns false.
                var agreed = !MixAdSdkImpl.getHeyZapConfig().isPrivacyMode()
                AdSdk.init(
                    appContext,
                    MSAdConfig.Builder()
                        .appId(msAppId)
                        .enableDebug(MixAdSdkImpl.getHeyZapConfig().isDebug())
                        .downloadConfirm(if (agreed) 1 else 0)
                        .enableOaid(agreed)
                        .splashClickText("点击跳转到第三方应用或落地页".toDisplayText())
                        .setSplashClickToClose(true)
                        .setWxAppid(WeChatConfig.APP_ID)
                        .customController(object : MsCustomController() {
                            // Returns the agreed value read when initialize ran; a later change to
                            // privacy mode does not reach the SDK until initialization runs again
                            // after onDestroy.
                            override fun isCanUsePhoneState(): Boolean {
                                return agreed
                            }
                        })
                        .build()
                )
                // Reaching this line means AdSdk.init returned without throwing, which is the only
                // success signal the code uses.
                AdLogger.debug({ "SDK初始化成功" })
                status = MixAdapter.InitializationStatus.INITIALIZED_SUCCESS
                completionListener?.onComplete(status, null)
            } catch (e: Exception) {
                // Any exception from building the config or from AdSdk.init lands here; the
                // message can be null, and it is passed to the listener as is.
                val reason = e.message
                AdLogger.debug({ "SDK初始化失败：$reason" })
                initialized.set(false)
                status = MixAdapter.InitializationStatus.INITIALIZED_FAILURE
                completionListener?.onComplete(status, reason)
            }
        } else {
            AdLogger.debug({ "SDK已初始化" })
            // The status passed here can be INITIALIZING, INITIALIZED_SUCCESS or, right after a
            // failure has been reset, whatever another caller has since set.
            completionListener?.onComplete(status, null)
        }
    }

    override suspend fun loadAppOpenAd(
        parameters: LoadParams?,
        activity: Activity?,
        mixAdapterListener: AdapterListener?
    ) {
        // Two ids are used: parameters.pid goes to the listener as its pid, while the slot's sid,
        // held in the local named pid, is what the SDK request uses. Both must be non-empty, and
        // an application context must exist.
        val adUnitId = parameters?.pid
        val adSlot = parameters?.adSlot
        val pid = adSlot?.getSid()

        val appContext = getApplicationContext(activity)
        if (adUnitId.isNullOrEmpty() || pid.isNullOrEmpty() || appContext == null) {
            mixAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        // 为广告加载器设置监听器
        val isBidding = adSlot?.isBidding() ?: false
        AdLogger.debug({ (if (isBidding) "-Bidding" else "") + "开屏广告开始加载【slotId:" + pid + "】" }, TAG)

        // A new listener per request keeps the context only through a WeakReference; the same
        // object later becomes the splash ad's interaction listener in showAppOpenAd.
        val adListener = MsAppOpenAdListener(
            WeakReference(appContext),
            adUnitId,
            adSlot,
            mixAdapterListener
        )

        // 创建广告请求参数
        val msAdSlot = MsAdSlot.Builder()
            .setPid(pid)
            .setFetchCount(1)
            .setWidth(CommonProvider.getDisplayMetricsManager().getScreenWidth())
            .setHeight(CommonProvider.getDisplayMetricsManager().getScreenHeight())
            .setIsHideSkipBtn(false)
            .setSplashIsFullScreen(true)
            .setVideoMute(true)
            .build()

        // The request asks for one full-screen splash sized to the current screen, with the skip
        // button visible and video muted.
        val adLoader = SplashAdLoader(
            appContext,
            msAdSlot,
            adListener,
            5000
        )
        // The result arrives only through adListener's onAdReady or onAdError; this method reports
        // nothing itself once the request has started.
        adLoader.loadAd()
    }

    override suspend fun loadInterstitialAd(
        parameters: LoadParams?,
        activity: Activity?,
        mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val adUnitId = parameters?.pid
        val adSlot = parameters?.adSlot
        val pid = adSlot?.getSid()

        val appContext = getApplicationContext(activity)
        if (adUnitId.isNullOrEmpty() || pid.isNullOrEmpty() || appContext == null) {
            mixInterstitialAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        // 检查活动状态
        var currentActivity = activity
        // Interstitial loading needs a live Activity: when the given one fails isActivityInvalid,
        // the current top activity is used instead, and with none available the load fails with
        // noActivity.
        if (isActivityInvalid(activity)) {
            val topActivity = MixSdkUtils.getCurrentAppActivity()
            if (topActivity == null) {
                mixInterstitialAdapterListener?.onAdLoadFailed(AdapterError.noActivity())
                return
            }
            currentActivity = topActivity
        }

        // 为广告加载器设置监听器
        val isBidding = adSlot?.isBidding() ?: false
        // The log prefix "-Bidding" marks bidding slots; isBidding falls back to false when the
        // slot is absent.
        AdLogger.debug({ (if (isBidding) "-Bidding" else "") + "插屏广告开始加载【slotId:" + pid + "】" }, TAG)

        val adListener = MsInterstitialAdListener(
            WeakReference(appContext),
            adUnitId,
            adSlot,
            mixInterstitialAdapterListener
        )

        // 创建广告请求参数
        val msAdSlot = MsAdSlot.Builder()
            .setPid(pid)
            .setVideoMute(true)
            .build()

        // 加载插屏广告
        val adLoader = InterstitialAdLoader(currentActivity!!, msAdSlot, adListener)
        // Unlike the splash, native and rewarded loaders, which take the application context, this
        // loader is built on the chosen Activity.
        adLoader.loadAd()
    }

    override suspend fun loadNativeAd(
        parameters: LoadParams?,
        activity: Activity?,
        mixAdapterListener: AdapterListener?
    ) {
        val adUnitId = parameters?.pid
        val adSlot = parameters?.adSlot
        val pid = adSlot?.getSid()

        val appContext = getApplicationContext(activity)
        if (adUnitId.isNullOrEmpty() || pid.isNullOrEmpty() || appContext == null) {
            mixAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        // 为广告加载器设置监听器
        val isBidding = adSlot?.isBidding() ?: false
        // Native ads use the same id checks as splash; no Activity is needed to load them.
        AdLogger.debug({ (if (isBidding) "-Bidding" else "") + "信息流广告开始加载【slotId:" + pid + "】" }, TAG)
        val adListener = MsNativeAdListener(
            WeakReference(appContext),
            adUnitId,
            adSlot,
            mixAdapterListener
        )

        // 创建广告请求参数
        val msAdSlot: MsAdSlot = MsAdSlot.Builder()
            .setPid(pid)
            .setFetchCount(1)
            .setVideoMute(true) //是否静音播放配置
            .build()

        // 加载信息流广告
        val adLoaderByRecyclerView = RecyclerMixAdLoader(appContext, msAdSlot, adListener)
        // The request asks for one ad; MsNativeAdListener.onAdReady uses only the first item of
        // the returned list in any case.
        adLoaderByRecyclerView.loadAd()
    }

    override suspend fun loadRewardedAd(
        parameters: LoadParams?,
        activity: Activity?,
        mixRewardedAdapterListener: RewardedAdapterListener?
    ) {
        // Rewarded video loads only on Wi-Fi: on mobile data or offline it fails with networkError
        // before the parameters are even checked.
        if (!NetworkStatusManager.isWiFiConnected()) {
            mixRewardedAdapterListener?.onAdLoadFailed(AdapterError.networkError())
            return
        }

        val adUnitId = parameters?.pid
        val adSlot = parameters?.adSlot
        val pid = adSlot?.getSid()

        val appContext = getApplicationContext(activity)
        if (adUnitId.isNullOrEmpty() || pid.isNullOrEmpty() || appContext == null) {
            mixRewardedAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        // 为广告加载器设置监听器
        val isBidding = adSlot?.isBidding() ?: false
        AdLogger.debug({ (if (isBidding) "-Bidding" else "") + "激励视频广告开始加载【slotId:" + pid + "】" }, TAG)
        val adListener = MsRewardedAdListener(
            WeakReference(appContext),
            adUnitId,
            adSlot,
            mixRewardedAdapterListener
        )

        // 创建广告请求参数
        val msAdSlot = MsAdSlot.Builder()
            .setPid(pid)
            .setVideoMute(true) //是否静音播放配置
            .build()

        // 加载激励视频广告
        val adLoader = RewardVideoLoader(appContext, msAdSlot, adListener)
        // The rewarded listener reports loaded from onAdReady and sets isRendered when
        // onVideoCached arrives.
        adLoader.loadAd()
    }

    /**
     * Resets the shared companion state, so it affects every instance; the next initialize call
     * runs AdSdk.init again. Ads that are already loaded are not destroyed here.
     */
    override fun onDestroy() {
        // 重置初始化状态
        status = null
        initialized.set(false)
    }

    /**
     * Both ads are required, or nothing is sent. The extras carry the winner's ecpm as a string
     * (ecpm 350 becomes "350"), lossReason 1 and the winner's adSource when present. The loser's
     * type then chooses which SDK class to cast adObject to. An unmatched type, or a cast that
     * yields null, sends nothing.
     */
    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        if (lossAd == null || winAd == null) {
            return
        }
        val extras = HashMap<String, Any?>()
        extras["winPrice"] = winAd.ecpm.toString()
        extras["lossReason"] = 1
        winAd.adSource?.apply {
            extras[""] = this
        }

        // Types are compared by their MixAdFormat type value, so a loss reported for a format this
        // adapter does not load falls through every branch.
        if (lossAd.type == MixAdFormat.SPLASH.type) {
            AdLogger.debug({ "开屏广告竞价失败【lossPrice:${lossAd.ecpm}，winPrice:${winAd.ecpm}】" })
            val isplashAd = lossAd.adObject as? ISplashAd<*>
            isplashAd?.sendLossNotification(extras)
        } else if (lossAd.type == MixAdFormat.REWARD_VIDEO.type) {
            AdLogger.debug({ "激励视频广告竞价失败【lossPrice:${lossAd.ecpm}，winPrice:${winAd.ecpm}】" })
            val rewardVideoAd = lossAd.adObject as? RewardVideoAd
            rewardVideoAd?.sendLossNotification(extras)
        } else if (lossAd.type == MixAdFormat.INTERSTITIAL.type) {
            AdLogger.debug({ "插屏广告竞价失败【lossPrice:${lossAd.ecpm}，winPrice:${winAd.ecpm}】" })
            val interstitialAd = lossAd.adObject as? InterstitialAd
            interstitialAd?.sendLossNotification(extras)
        } else if (lossAd.type == MixAdFormat.NATIVE.type) {
            AdLogger.debug({ "信息流广告竞价失败【lossPrice:${lossAd.ecpm}，winPrice:${winAd.ecpm}】" })
            val nativeAds = lossAd.adObject as? RecyclerAdData
            nativeAds?.sendLossNotification(extras)
        }
    }

    /**
     * The container is held weakly by ShowParams; if it has been collected, the show fails with
     * invalidParams before the ad object is looked at.
     */
    override suspend fun showAppOpenAd(
        parameters: ShowParams?,
        activity: Activity?,
        mixAdapterListener: AdapterListener?
    ) {
        val mixAd = parameters?.mixAd
        val viewGroupWeakReference = parameters?.containerReference
        val viewGroup = viewGroupWeakReference?.get()
        if (mixAd == null || viewGroup == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        val adObject = mixAd.adObject
        val splashAd = adObject as? ISplashAd<*>
        if (splashAd != null) {
            // Bidding ads report a win before showing: expectCostPrice is this ad's ecpm and
            // highestLossPrice is the bid price from ShowParams, which can be null.
            if (mixAd.isBidding) {
                val hm = HashMap<String, Any?>()
                hm["expectCostPrice"] = mixAd.ecpm
                hm["highestLossPrice"] = parameters?.bidPrice
                splashAd.sendWinNotification(hm)
            }
            // Expects the listener stored on the MixAd at load time to be the MsAppOpenAdListener
            // from loadAppOpenAd, so the listener that handled loading also receives click,
            // exposure and close events.
            splashAd.setInteractionListener(mixAd.adListener as MsAppOpenAdListener?)
            AdLogger.debug({ "开屏广告展示【ecpm:${mixAd.ecpm}】" }, TAG)
            // showAd works on views, so the call switches to the main dispatcher, and the
            // coroutine resumes after showAd returns.
            withContext(Dispatchers.Main) {
                splashAd.showAd(viewGroup, null)
            }
        } else {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
        }
    }

    override suspend fun showInterstitialAd(
        parameters: ShowParams?,
        activity: Activity?,
        mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.mixAd
        // Unlike loadInterstitialAd, showing does not fall back to the top activity; a null
        // activity fails at once.
        if (mixAd == null || activity == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        val adObject = mixAd.adObject
        val interstitialAd = adObject as? InterstitialAd
        if (interstitialAd != null) {
            if (mixAd.isBidding) {
                val hm = HashMap<String, Any?>()
                hm["expectCostPrice"] = mixAd.ecpm
                hm["highestLossPrice"] = parameters?.bidPrice
                interstitialAd.sendWinNotification(hm)
            }
            AdLogger.debug({ "插屏广告展示【ecpm:${mixAd.ecpm}】" }, TAG)
            // The win notice and the listener are both set before the main-thread show, so
            // exposure and click events reach the load-time listener.
            interstitialAd.setInteractionListener(mixAd.adListener as MsInterstitialAdListener?)
            withContext(Dispatchers.Main) {
                interstitialAd.showAD(activity, null)
            }
        } else {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
        }
    }

    override suspend fun showRewardedAd(
        parameters: ShowParams?,
        activity: Activity?,
        mixRewardedAdapterListener: RewardedAdapterListener?
    ) {
        val mixAd = parameters?.mixAd
        // The rewarded show requires a non-null activity; a null MixAd is still passed along in
        // the failure callback.
        if (mixAd == null || activity == null) {
            mixRewardedAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        val adObject = mixAd.adObject
        val rewardedVideoAd = adObject as? RewardVideoAd
        if (rewardedVideoAd != null) {
            if (mixAd.isBidding) {
                val hm = HashMap<String, Any?>()
                hm["expectCostPrice"] = mixAd.ecpm
                hm["highestLossPrice"] = parameters?.bidPrice
                rewardedVideoAd.sendWinNotification(hm)
            }
            AdLogger.debug({ "激励视频广告展示【ecpm:${mixAd.ecpm}】" }, TAG)
            // This listener keeps rewardVerify, so the onReward event raised during this show
            // decides the flag reported at close.
            rewardedVideoAd.setInteractionListener(mixAd.adListener as MsRewardedAdListener?)
            withContext(Dispatchers.Main) {
                rewardedVideoAd.showAD(activity, null)
            }
        } else {
            mixRewardedAdapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
        }
    }

    /**
     * Binding needs the view holder and its adView attached to a parent. A detached adView is
     * reported as invalidAd, the same result as an adObject that is not RecyclerAdData.
     */
    override suspend fun bindNativeAd(
        parameters: BindParams?,
        activity: Activity?,
        mixAdapterListener: AdapterListener?
    ) {
        val mixAd = parameters?.mixAd
        val adViewHodler = parameters?.viewHolderReference?.get()
        val adContainer = adViewHodler?.adView?.parent
        if (mixAd == null || adViewHodler == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }
        val adObject = mixAd.adObject
        val adData = adObject as? RecyclerAdData
        if (adData == null || adContainer == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
            return
        }
        AdLogger.debug({ "信息流广告绑定【ecpm:${mixAd.ecpm}】" }, TAG)
        // The win notice is sent only after every check has passed, so a bind that fails never
        // reports a win.
        if (mixAd.isBidding) {
            val hm = HashMap<String, Any?>()
            hm["expectCostPrice"] = mixAd.ecpm
            hm["highestLossPrice"] = parameters?.bidPrice
            adData.sendWinNotification(hm)
        }
        // The MsNativeAdListener created at load time is reused here for click, exposure and
        // render events.
        val adEventListener = mixAd.adListener as MsNativeAdListener?
        val clickViews: MutableList<View?> = ArrayList<View?>()
        // The click targets are the whole adView, plus the poster and action button when the
        // holder has them.
        clickViews.add(adViewHodler.adView)
        adViewHodler.poster?.apply {
            clickViews.add(this)
        }
        adViewHodler.actionButton?.apply {
            clickViews.add(this)
        }
        // The activity is passed as received, even when it is null; no fallback is looked up for
        // binding.
        adData.bindAdToView(activity, adViewHodler.adView, clickViews, adEventListener)
        // The media view is bound, and its container made visible, only when the holder has a
        // media container and adPatternType equals 2; otherwise the container's visibility is left
        // unchanged.
        if (adViewHodler.mediaContainer != null && adData.adPatternType == 2) {
            adViewHodler.mediaContainer?.visibility = View.VISIBLE
            adData.bindMediaView(adViewHodler.mediaContainer, adEventListener)
        }
    }

    /**
     * Handles both the SDK's load events and, once set as the interaction listener in
     * showRewardedAd, its display events. Load and display callbacks are passed through the base
     * class helpers before they reach the mediation listener.
     */
    class MsRewardedAdListener(
        weakReferenceContext: WeakReference<Context>?,
        pid: String?,
        adSlot: AdSlot?, listener: RewardedAdapterListener?
    ) : AdListenerBase<RewardedAdapterListener>(weakReferenceContext, pid, adSlot, listener),
        RewardAdEventListener, InteractionListener {

        /**
         * Becomes true only when onReward fires and is never reset; one listener exists per load.
         * Example: closing before onReward reports onRewardedAdClosed(false).
         */
        private var rewardVerify = false

        override fun onAdClicked() {
            handleClick {
                AdLogger.debug({ "激励视频广告点击【slotId:$slotId】" }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onAdClosed() {
            handleHidden {
                AdLogger.debug({ "激励视频广告关闭【slotId:$slotId】" }, TAG)
                adapterListener?.onAdHidden(mixAd)
                // onAdHidden is sent before onRewardedAdClosed, and both are sent from the same
                // close event.
                adapterListener?.onRewardedAdClosed(rewardVerify, mixAd)
            }
        }

        override fun onAdError(errorInfo: AdErrorInfo?) {
            // Clears isRendered before the failure is reported, so an error after caching no
            // longer counts as rendered.
            isRendered = false
            handleLoadFailed {
                AdLogger.debug({ "激励视频广告错误：$errorInfo" }, TAG)
                adapterListener?.onAdLoadFailed(AdapterError.create(-1, errorInfo.toString()))
            }
        }

        override fun onAdExposure() {
            handleExposed {
                AdLogger.debug({ "激励视频广告曝光【slotId:$slotId】" }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        /**
         * The reward payload is ignored; only the fact that a reward arrived is kept.
         */
        override fun onReward(p0: Map<String, Any>?) {
            rewardVerify = true
        }

        /**
         * Caching only marks the ad rendered and logs; it does not send onAdLoaded, which comes
         * from onAdReady.
         */
        override fun onVideoCached(p0: RewardVideoAd?) {
            isRendered = true
            AdLogger.debug({
                (if (isBidding) "-Bidding" else "") + slotId + mixAd?.ecpm.toString()
            }, TAG)
        }

        /**
         * A null ad from the SDK counts as no fill rather than as an error.
         */
        override fun onAdReady(rewardedVideoAd: RewardVideoAd?) {
            if (rewardedVideoAd == null) {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(AdapterError.noFill())
                }
                return
            }

            // createMixAd's return value is not used here; the code that follows reads the
            // listener's mixAd.
            createMixAd(MsRewardVideoAdWrapper(rewardedVideoAd))

            // 竞价广告记录 ecpm
            if (isBidding) {
                try {
                    // A missing data object or ecpm gives 0. If the conversion throws, the value
                    // is logged and ecpm keeps what it had, and the load still counts as
                    // successful.
                    mixAd?.ecpm = rewardedVideoAd.data?.ecpm?.toInt() ?: 0
                } catch (e: Exception) {
                    AdLogger.debug({
                        (if (isBidding) "-Bidding" else "") + rewardedVideoAd.data?.ecpm
                    }, TAG)
                }
            }
            // Sent after the ecpm step, so a bidding ad reaches the mediation layer with its price
            // already set.
            adapterListener?.onAdLoaded(mixAd)
        }
    }

    class MsRewardVideoAdWrapper(origin: RewardVideoAd?) : MixAdWrapper<RewardVideoAd>(origin) {
        /**
         * Readiness needs both the base check and isRendered being true.
         */
        override fun isReady(): Boolean
            = super.isReady() && isRendered == true

        /**
         * The SDK ad is released before the base wrapper's own cleanup.
         */
        override fun destroy() {
            originAd?.destroy()
            super.destroy()
        }
    }

    /**
     * Serves as load listener, interaction listener and media listener for one recycler ad; every
     * video callback is a no-op.
     */
    class MsNativeAdListener(
        weakReferenceContext: WeakReference<Context>?,
        pid: String?,
        adSlot: AdSlot?, listener: AdapterListener?
    ) : AdListenerBase<AdapterListener>(weakReferenceContext, pid, adSlot, listener),
        RecyclerAdEventListener, RecylcerAdInteractionListener, RecyclerAdMediaListener {

        override fun onAdReady(nativeAds: MutableList<RecyclerAdData>?) {
            // A null or empty list is reported as no fill, and an SDK error arrives separately
            // through onAdError.
            if (nativeAds.isNullOrEmpty()) {
                handleLoadFailed {
                    AdLogger.debug({ "信息流广告无填充【slotId:$slotId】" }, TAG)
                    adapterListener?.onAdLoadFailed(AdapterError.noFill())
                }
                return
            }
            // Only the first ad is used; any extra items in the list are ignored.
            val nativeAdData = nativeAds[0]
            val mixAd = createMixAd(MsNativeAdWrapper(nativeAdData))
            // The local mixAd is the value returned by createMixAd and receives adInfo; the later
            // lines use this.mixAd, the listener's field.
            mixAd?.adInfo = createAdInfo(nativeAdData)

            // 竞价广告记录 ecpm
            if (isBidding) {
                try {
                    this.mixAd?.ecpm = nativeAdData.data?.ecpm?.toInt() ?: 0
                } catch (e: Exception) {
                    AdLogger.debug({
                        (if (isBidding) "-Bidding" else "") + nativeAdData.data?.ecpm
                    }, TAG)
                }
            }
            AdLogger.debug({
                (if (isBidding) "-Bidding" else "") + "原生自渲染信息流广告加载成功【slotId:" + slotId +
                    this.mixAd?.ecpm.toString()
            }, TAG)
            adapterListener?.onAdLoaded(this.mixAd)
        }

        override fun onAdClicked() {
            handleClick {
                AdLogger.debug({ "信息流广告点击【slotId:$slotId】" }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onAdExposure() {
            handleExposed {
                AdLogger.debug({ "信息流广告曝光【slotId:$slotId】" }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdError(errorInfo: AdErrorInfo?) {
            handleLoadFailed {
                AdLogger.debug({ "信息流广告错误：$errorInfo" }, TAG)
                adapterListener?.onAdLoadFailed(AdapterError.create(-1, errorInfo.toString()))
            }
        }

        /**
         * A render failure is reported as a display failure, not a load failure, because the ad
         * had already loaded.
         */
        override fun onAdRenderFailed() {
            handleDisplayFailed {
                val error = AdapterError.create(-1, "onAdRenderFailed")
                adapterListener?.onAdDisplayFailed(error, mixAd)
            }
        }

        /**
         * Native ads send no hidden event when the SDK reports a close.
         */
        override fun onAdClosed() = Unit

        override fun onVideoError() = Unit
        override fun onVideoStart() = Unit
        override fun onVideoPause() = Unit
        override fun onVideoResume() = Unit
        override fun onVideoCompleted() = Unit

        /**
         * Copies the SDK fields into the mediation AdInfo. Only the first image URL is kept,
         * callToAction is set only when actionText is non-null, and a missing width or height
         * becomes 0.
         */
        private fun createAdInfo(nativeAdData: RecyclerAdData?): MixAd.AdInfo {
            val adInfo = MixAd.AdInfo()
            adInfo.title = nativeAdData?.title
            adInfo.description = nativeAdData?.content
            adInfo.iconUrl = nativeAdData?.iconUrl

            // 设置图片地址
            val urls: MutableList<String?> = ArrayList()
            val imgUrls = nativeAdData?.imgUrls
            if (!imgUrls.isNullOrEmpty()) {
                urls.add(imgUrls[0])
            }
            adInfo.imageList = urls

            nativeAdData?.actionText?.apply {
                adInfo.callToAction = this
            }

            // 下载类广告设置应用信息
            if (nativeAdData != null && nativeAdData.interactionType == 1) {
                val appDetailInfo = ComplianceInfo()
                appDetailInfo.appName = nativeAdData.appName
                appDetailInfo.appVersion = nativeAdData.appVersion
                appDetailInfo.developerName = nativeAdData.developer
                appDetailInfo.permissionUrl = nativeAdData.appPremissionUrl
                appDetailInfo.privacyUrl = nativeAdData.privacyAgreement
                appDetailInfo.functionDescUrl = nativeAdData.appIntroUrl
                adInfo.complianceInfo = appDetailInfo
            }
            adInfo.width = nativeAdData?.width ?: 0
            adInfo.height = nativeAdData?.height ?: 0
            AdLogger.debug({ "信息流广告信息【title:${adInfo.title}】" }, TAG)
            return adInfo
        }
    }

    /**
     * Destroying the wrapper also destroys the wrapped RecyclerAdData.
     */
    class MsNativeAdWrapper(origin: RecyclerAdData?) : MixAdWrapper<RecyclerAdData>(origin) {
        override fun destroy() {
            originAd?.destroy()
            super.destroy()
        }
    }

    /**
     * Interstitial counterpart of the rewarded listener. It reports loads from onAdReady and is
     * later attached in showInterstitialAd for display events.
     */
    class MsInterstitialAdListener(
        weakReferenceContext: WeakReference<Context>?,
        pid: String?,
        adSlot: AdSlot?, listener: InterstitialAdapterListener?
    ) : AdListenerBase<InterstitialAdapterListener>(weakReferenceContext, pid, adSlot, listener),
        InterstitialAdEventListener, InteractionListener {

        override fun onAdReady(interstitialAd: InterstitialAd?) {
            if (interstitialAd == null) {
                handleLoadFailed {
                    AdLogger.debug({ "插屏广告无填充【slotId:$slotId】" }, TAG)
                    adapterListener?.onAdLoadFailed(AdapterError.noFill())
                }
                return
            }

            createMixAd(MsInterstitialAdWrapper(interstitialAd))

            // 竞价广告记录 ecpm
            if (isBidding) {
                try {
                    mixAd?.ecpm = interstitialAd.data?.ecpm?.toInt() ?: 0
                } catch (e: Exception) {
                    AdLogger.debug({
                        (if (isBidding) "-Bidding" else "") + interstitialAd.data?.ecpm
                    }, TAG)
                }
            }

            AdLogger.debug({
                (if (isBidding) "-Bidding" else "") + slotId + mixAd?.ecpm.toString()
            }, TAG)
            // Sent after the ecpm step, so bidding interstitials carry their price when they are
            // reported as loaded.
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdClicked() {
            handleClick {
                AdLogger.debug({ "插屏广告点击【slotId:$slotId】" }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onAdExposure() {
            handleExposed {
                AdLogger.debug({ "插屏广告曝光【slotId:$slotId】" }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdError(errorInfo: AdErrorInfo?) {
            // Clears isRendered before the failure is reported, as the rewarded listener does.
            isRendered = false
            handleLoadFailed {
                AdLogger.debug({ "插屏广告错误：$errorInfo" }, TAG)
                adapterListener?.onAdLoadFailed(AdapterError.create(-1, errorInfo.toString()))
            }
        }

        override fun onAdClosed() {
            handleHidden {
                AdLogger.debug({ "插屏广告关闭【slotId:$slotId】" }, TAG)
                adapterListener?.onAdHidden(mixAd)
                // Always passes true as the first argument, whatever the SDK reported about the
                // close.
                adapterListener?.onInterstitialDismissed(true, mixAd)
            }
        }
    }

    /**
     * Adds nothing to MixAdWrapper, so base isReady and destroy apply unchanged.
     */
    class MsInterstitialAdWrapper(origin: InterstitialAd?) : MixAdWrapper<InterstitialAd>(origin)

    /**
     * Splash counterpart of the other listeners; a close is reported only as onAdHidden.
     */
    class MsAppOpenAdListener(
        weakReferenceContext: WeakReference<Context>?,
        pid: String?,
        adSlot: AdSlot?, listener: AdapterListener?
    ) : AdListenerBase<AdapterListener>(weakReferenceContext, pid, adSlot, listener),
        SplashAdEventListener, InteractionListener {

        override fun onAdReady(splashAd: ISplashAd<*>?) {
            if (splashAd == null) {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(AdapterError.noFill())
                }
                return
            }

            createMixAd(MsSplashScreenAdWrapper(splashAd))

            // 竞价广告记录 ecpm
            if (isBidding) {
                try {
                    // A missing data object or ecpm gives 0; if the conversion throws, the value
                    // is only logged and the load still succeeds.
                    mixAd?.ecpm = splashAd.data?.ecpm?.toInt() ?: 0
                } catch (e: Exception) {
                    AdLogger.debug({
                        (if (isBidding) "-Bidding" else "") + splashAd.data?.ecpm
                    }, TAG)
                }
            }
            AdLogger.debug({
                (if (isBidding) "-Bidding" else "") + "开屏广告已加载【slotId:\$" + slotId + mixAd?.ecpm.toString()
            }, TAG)
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdClicked() {
            handleClick {
                AdLogger.debug({ "开屏广告点击【slotId:$slotId】" }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onAdExposure() {
            handleExposed {
                AdLogger.debug({ "开屏广告曝光【slotId:$slotId】" }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdError(errorInfo: AdErrorInfo?) {
            // Clears isRendered before the failure is reported, as the other full-screen listeners
            // do.
            isRendered = false
            handleLoadFailed {
                AdLogger.debug({ "开屏广告错误：$errorInfo" }, TAG)
                adapterListener?.onAdLoadFailed(AdapterError.create(-1, errorInfo.toString()))
            }
        }

        override fun onAdClosed() {
            handleHidden {
                AdLogger.debug({ "开屏广告关闭【slotId:$slotId】" }, TAG)
                adapterListener?.onAdHidden(mixAd)
            }
        }
    }

    /**
     * Adds nothing to MixAdWrapper; the splash object is held as ISplashAd with any type argument.
     */
    class MsSplashScreenAdWrapper(origin: ISplashAd<*>?) : MixAdWrapper<ISplashAd<*>>(origin)
}
