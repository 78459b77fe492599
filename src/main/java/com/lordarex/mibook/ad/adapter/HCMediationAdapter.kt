/*
 * Connects the host ad mediation framework to the Noah ad SDK for interstitial, rewarded video,
 * native and splash formats. The first initialize call sets up the SDK once, and a shared status
 * and flag in the companion track that setup. Each load method checks its parameters and starts an
 * SDK request. The request carries a format-specific listener that wraps a loaded ad in a
 * MixAdWrapper, copies its price into the ecpm and reports the load, display, click and close
 * events to the framework listener. The show and bind methods take the wrapped ad from the MixAd,
 * send a win notification for bidding ads, then display it on the main thread.
 * sendLossNotification sends a loss result back to the SDK ad object of the matching format.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.ComplianceInfo
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdWrapper
import com.lordarex.mixad.mediation.adapter.AdapterError
import com.lordarex.mixad.mediation.adapter.AdLoader
import com.lordarex.mixad.mediation.adapter.AdShower
import com.lordarex.mixad.mediation.adapter.MediationAdapter
import com.lordarex.mixad.mediation.adapter.MixAdFormat
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.mediation.adapter.NativeBinder
import com.lordarex.mixad.mediation.adapter.LossNotifier
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase as BaseAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener as MixAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.RewardedAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.BindParams as BindNativeParameters
import com.lordarex.mixad.mediation.adapter.parameters.InitParams as InitializationParameters
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams as LoadParameters
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams as ShowParameters
import com.lordarex.mixad.sdk.utils.MixSdkUtils
import com.lordarex.mixad.sdk.utils.NetworkStatusManager
import com.lordarex.mixad.sdk.view.AdViewHolder as NativeAdViewWrapper
import com.noah.api.AdError
import com.noah.api.GlobalConfig
import com.noah.api.InterstitialAd
import com.noah.api.MediaView
import com.noah.api.NativeAd
import com.noah.api.NativeAdView
import com.noah.api.NoahSdk
import com.noah.api.NoahSdkConfig
import com.noah.api.RequestInfo
import com.noah.api.RewardedVideoAd
import com.noah.api.SplashAd
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A single adapter object covers loading, showing and loss reporting for the four formats, and
 * also binds native ads. It holds no per-ad state of its own: each load makes a new listener
 * object that owns the resulting MixAd.
 */
class HCMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), AdLoader, LossNotifier, AdShower,
    NativeBinder {
    /**
     * These companion members belong to the class, not to an instance, so every HCMediationAdapter
     * shares one initialization state.
     */
    companion object {
        private const val ADAPTER_VERSION = "1.0"
        private var TAG: String = HCMediationAdapter::class.java.simpleName

        /**
         * The latest initialization status. It is null before the first call and after onDestroy,
         * INITIALIZING while setup runs, and then success or failure. Later initialize calls pass
         * this value to their listener as it stands.
         */
        @JvmStatic
        var status: MixAdapter.InitializationStatus? = null

        /**
         * Guards the one-time SDK setup. initialize sets it with compareAndSet and clears it again
         * after a failure and in onDestroy.
         */
        @JvmStatic
        private val initialized = AtomicBoolean()
    }

    override fun getAdapterVersion(): String
        = ADAPTER_VERSION

    override fun getSdkVersion(): String?
        = NoahSdk.getSdkVersionName()

    override suspend fun initialize(
        params: InitializationParameters?,
        activity: Activity?,
        listener: MixAdapter.CompletionListener?
    ) {
        // compareAndSet lets only the first caller run the SDK setup. Any later call, even one
        // made while setup is still running, gets the current status (possibly INITIALIZING) and a
        // null message; a failed setup clears the flag, so the next call retries it.
        if (!initialized.compareAndSet(false, true)) {
            AdLogger.debug({ "HCSdk has already been initialized" })
            listener?.onComplete(status, null)
            return
        }
        status = MixAdapter.InitializationStatus.INITIALIZING

        try {
            // The SDK is only initialized with an Application context. Any other result, including
            // null, takes the failure branch with the message "null context".
            val appContext = getApplicationContext(activity)
            if (appContext is Application) {
                val appKey = params?.getAppId() ?: "YOUR_HC_APP_KEY"
                val config = NoahSdkConfig.Builder().let {
                    it.setAppKey(appKey)
                    // These settings give the SDK its device identifiers from the host config:
                    // getOAID returns the config's oaid, and both getDeviceId overloads return its
                    // imei field. The OAID2 and IMEI overrides return empty strings.
                    it.setOuterSettings(object : NoahSdkConfig.NoahOuterSettings() {
                        override fun getOAID(): String {
                            return MixAdSdkImpl.getHeyZapConfig().oaid
                        }

                        override fun getOAID2(): String {
                            return ""
                        }

                        override fun getImei(tm: TelephonyManager?): String {
                            return ""
                        }

                        override fun getDeviceId(tm: TelephonyManager?): String {
                            return MixAdSdkImpl.getHeyZapConfig().imei
                        }

                        override fun getImei(tm: TelephonyManager?, slot: Int): String {
                            return ""
                        }

                        override fun getDeviceId(tm: TelephonyManager?, slot: Int): String {
                            return MixAdSdkImpl.getHeyZapConfig().imei
                        }
                    })
                    it.build()
                }

                // The global config is built with no options set, so it holds only the builder's
                // defaults.
                val globalConfig = GlobalConfig.Builder().let {
                    it.build()
                }

                // The status changes to success only after NoahSdk.init returns normally. If init
                // throws, control goes straight to the catch block, so the flag is reset and the
                // listener is told of the failure with the exception message.
                NoahSdk.init(appContext, config, globalConfig)
                AdLogger.debug({ "HCSdk initialized" })
                status = MixAdapter.InitializationStatus.INITIALIZED_SUCCESS
                listener?.onComplete(status, null)
            } else {
                // Clearing the flag here lets a later initialize call try the setup again, for
                // example once it is given an activity whose application context is an
                // Application.
                initialized.set(false)
                status = MixAdapter.InitializationStatus.INITIALIZED_FAILURE
                listener?.onComplete(status, "null context")
            }
        } catch (e: Exception) {
            AdLogger.debug({ "HCSdk failed to initialize with error: ${e.message}" })
            initialized.set(false)
            status = MixAdapter.InitializationStatus.INITIALIZED_FAILURE
            listener?.onComplete(status, e.message)
        }
    }

    /**
     * Clears both flags so that the next initialize call runs the SDK setup again.
     */
    override fun onDestroy() {
        status = null
        initialized.set(false)
    }

    override suspend fun loadInterstitialAd(
        params: LoadParameters?,
        activity: Activity?,
        listener: InterstitialAdapterListener?
    ) {
        // Both the pid (tagId) and the slot's sid must be non-empty, and an application context
        // must be available. Otherwise the load fails at once with invalidParams. Only slotId goes
        // to the SDK; tagId and the AdSlot travel with the listener.
        val tagId = params?.getPid()
        val slotId = params?.getAdSlot()?.sid
        val appContext = getApplicationContext(activity)
        if (tagId.isNullOrEmpty() || slotId.isNullOrEmpty() || appContext == null) {
            listener?.onAdLoadFailed(AdapterError.invalidParams())
        } else {
            // When the given activity fails isActivityInvalid, the app's current activity is used
            // in its place. If there is none either, the load ends with noActivity. The trailing
            // ?: Unit makes the early return type-check even when the listener is null.
            val currentActivity = if (isActivityInvalid(activity)) {
                MixSdkUtils.getCurrentAppActivity()
                    ?: return listener?.onAdLoadFailed(AdapterError.noActivity()) ?: Unit
            } else {
                activity
            }
            AdLogger.debug({
                val adType = when (params?.getAdSlot()?.isBidding() == true) {
                    true -> "-Bidding"
                    else -> "-瀑布流"
                }
                "---> 正在加载HCSdk$adType" + "插屏广告【slotId:$slotId】"
            }, TAG)
            // The interstitial listener holds the activity only through a WeakReference, so a
            // pending request does not keep a finished activity from being collected.
            InterstitialAd.getAd(
                appContext,
                slotId,
                HCInterstitialAdListener(
                    WeakReference(currentActivity),
                    tagId,
                    params?.getAdSlot(),
                    listener
                )
            )
        }
    }

    override suspend fun showInterstitialAd(
        params: ShowParameters?,
        activity: Activity?,
        listener: InterstitialAdapterListener?
    ) {
        // A missing MixAd fails with invalidParams and a null ad. An invalid activity fails with
        // noActivity, and the MixAd is passed along so the framework can tell which ad failed.
        val mixAd = params?.getMixAd() ?: return listener?.onAdDisplayFailed(AdapterError.invalidParams(), null) ?: Unit
        if (isActivityInvalid(activity)) {
            return listener?.onAdDisplayFailed(AdapterError.noActivity(), mixAd) ?: Unit
        }

        // The safe cast turns an ad object of the wrong type into null, so an ad of another
        // format, or one the SDK reports as no longer valid, fails with invalidAd.
        val ad = mixAd.getAdObject() as? InterstitialAd
        if (ad == null || !ad.isValid) {
            listener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
            return
        }
        // For bidding ads the win notification is sent right before show, with the ecpm that was
        // stored on the MixAd at load time. Waterfall ads send nothing.
        if (mixAd.isBidding()) {
            ad.sendWinNotification(mixAd.getEcpm())
        }

        AdLogger.debug({
            val adType = when (mixAd.isBidding()) {
                true -> "-Bidding"
                else -> "-瀑布流"
            }
            "✿✿✿✿ 正在显示HCSdk$adType" + "插屏广告【slotId:${mixAd.getSlotId()}】"
        }, TAG)
        // show is moved onto the main dispatcher because Android views may only be touched from
        // the main thread, and this suspend function may be called from a background dispatcher.
        withContext(Dispatchers.Main) {
            ad.show()
        }
    }

    override suspend fun loadRewardedAd(
        params: LoadParameters?,
        activity: Activity?,
        listener: RewardedAdapterListener?
    ) {
        // Rewarded loads are gated on Wi-Fi. Without a Wi-Fi connection they fail with
        // networkError before any parameter check. The other load methods here do not make this
        // check.
        if (!NetworkStatusManager.isWiFiConnected()) {
            listener?.onAdLoadFailed(AdapterError.networkError())
            return
        }
        val tagId = params?.getPid()
        val slotId = params?.getAdSlot()?.sid
        val appContext = getApplicationContext(activity)
        if (tagId.isNullOrEmpty() || slotId.isNullOrEmpty() || appContext == null) {
            listener?.onAdLoadFailed(AdapterError.invalidParams())
        } else {
            AdLogger.debug({
                val adType = when (params?.getAdSlot()?.isBidding() == true) {
                    true -> "-Bidding"
                    else -> "-瀑布流"
                }
                "---> 正在加载HCSdk$adType" + "激励视频广告【slotId:$slotId】"
            }, TAG)
            // Unlike the interstitial path, the rewarded listener gets a weak reference to the
            // application context, not to an activity.
            RewardedVideoAd.getAd(
                appContext,
                slotId,
                HCRewardedAdListener(
                    WeakReference(appContext),
                    tagId,
                    params?.getAdSlot(),
                    listener
                )
            )
        }
    }

    override suspend fun showRewardedAd(
        params: ShowParameters?,
        activity: Activity?,
        listener: RewardedAdapterListener?
    ) {
        val mixAd = params?.getMixAd()
        // This path only checks that the activity is non-null; it does not run isActivityInvalid
        // as showInterstitialAd does. The activity itself is not used to show the ad.
        if (mixAd == null || activity == null) {
            return listener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd) ?: Unit
        }

        val ad = mixAd.getAdObject() as? RewardedVideoAd
        if (ad == null || !ad.isValid) {
            listener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd) ?: Unit
            return
        }
        if (mixAd.isBidding()) {
            ad.sendWinNotification(mixAd.getEcpm())
        }

        AdLogger.debug({
            val adType = when (mixAd.isBidding()) {
                true -> "-Bidding"
                else -> "-瀑布流"
            }
            "✿✿✿✿ 正在显示HCSdk$adType" + "激励视频广告【slotId:${mixAd.getSlotId()}】"
        }, TAG)
        withContext(Dispatchers.Main) {
            ad.show()
        }
    }

    /**
     * Sends a loss result to the SDK for an ad that lost in bidding. A null loss ad does nothing.
     * The winning price comes from getWinEcpm, which is given both ads, and the log shows the two
     * raw ecpm values beside it.
     */
    override fun sendLossNotification(loss: MixAd?, win: MixAd?) {
        if (loss == null) {
            return
        }
        // 竞胜价
        val winECPM = getWinEcpm(win, loss)

        // The format type picks the SDK class to cast to. If the ad object is not of that class,
        // the safe cast yields null and no notification is sent, and any format type not listed
        // here is ignored.
        when (loss.getType()) {
            MixAdFormat.SPLASH.type -> {
                AdLogger.debug({
                    "HCSdk" + "开屏广告竞负回传【slotId:${loss.getSlotId()} winEcpm:${win?.getEcpm()} lossEcpm:${loss.getEcpm()}】"
                })
                (loss.getAdObject() as? SplashAd)?.sendLossNotification(winECPM, 1)
            }

            MixAdFormat.REWARD_VIDEO.type -> {
                AdLogger.debug({
                    "HCSdk" + "激励视频广告竞负回传【slotId:${loss.getSlotId()} winEcpm:${win?.getEcpm()} lossEcpm:${loss.getEcpm()}】"
                })
                (loss.getAdObject() as? RewardedVideoAd)?.sendLossNotification(winECPM, 1)
            }

            MixAdFormat.INTERSTITIAL.type -> {
                AdLogger.debug({
                    "HCSdk" + "插屏广告竞负回传【slotId:${loss.getSlotId()} winEcpm:${win?.getEcpm()} lossEcpm:${loss.getEcpm()}】"
                })
                (loss.getAdObject() as? InterstitialAd)?.sendLossNotification(winECPM, 1)
            }

            MixAdFormat.NATIVE.type -> {
                AdLogger.debug({
                    "HCSdk" + "原生信息流自渲染广告竞负回传【slotId:${loss.getSlotId()} winEcpm:${win?.getEcpm()} lossEcpm:${loss.getEcpm()}】"
                })
                (loss.getAdObject() as? NativeAd)?.sendLossNotification(winECPM, 1)
            }
        }
    }

    /* Native Ads */
    override suspend fun loadNativeAd(
        params: LoadParameters?,
        activity: Activity?,
        listener: MixAdapterListener?
    ) {
        val tagId = params?.getPid()
        val slotId = params?.getAdSlot()?.sid
        val appContext = getApplicationContext(activity)
        if (tagId.isNullOrEmpty() || slotId.isNullOrEmpty() || appContext == null) {
            listener?.onAdLoadFailed(AdapterError.invalidParams())
        } else {
            AdLogger.debug({
                val adType = when (params?.getAdSlot()?.isBidding() == true) {
                    true -> "-Bidding"
                    else -> "-瀑布流"
                }
                "---> 正在加载HCSdk$adType" + "原生自渲染信息流广告【slotId:$slotId】"
            }, TAG)
            val adListener = HCNativeAdListener(
                WeakReference(appContext),
                tagId,
                params?.getAdSlot(),
                listener
            )
            // The native request turns off enableJumpOutBySensor and passes the same slot id as
            // the other formats.
            val requestInfo = RequestInfo()
            requestInfo.enableJumpOutBySensor = false
            NativeAd.getAd(
                appContext,
                slotId,
                requestInfo,
                adListener
            )
        }
    }

    override suspend fun bindNativeAd(
        params: BindNativeParameters?,
        activity: Activity?,
        listener: MixAdapterListener?
    ) {
        // The view holder comes through a reference held in the parameters and may already be
        // cleared. In that case, or when there is no MixAd, binding fails with invalidParams.
        val mixAd = params?.getMixAd()
        val adView: NativeAdViewWrapper? = params?.getViewHolderReference()?.get()
        // The container is the view group the rendered ad goes into. If the ad view already sits
        // inside a NativeAdView from an earlier bind, the container is that wrapper's parent;
        // otherwise it is the ad view's direct parent. For example, for a FrameLayout holding a
        // NativeAdView that holds adView, the container is the FrameLayout.
        val container: ViewGroup? = (adView?.adView?.parent as? ViewGroup)?.let {
            if (it is NativeAdView) it.parent as? ViewGroup else it
        }
        if (mixAd == null || adView == null) {
            listener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }

        val ad = mixAd.getAdObject() as? NativeAd
        if (ad == null) {
            listener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
            return
        }
        AdLogger.debug({
            val adType = when (mixAd.isBidding()) {
                true -> "-Bidding"
                else -> "-瀑布流"
            }
            "✿✿✿✿ 正在注册HCSdk$adType" + "原生自渲染信息流广告【slotId:${mixAd.getSlotId()}】"
        }, TAG)
        // Native ads have no separate show step, so for bidding ads the win notification is sent
        // here at bind time, with the stored ecpm.
        if (mixAd.isBidding()) {
            ad.sendWinNotification(mixAd.getEcpm())
        }
        // For video creatives a new MediaView replaces whatever the holder's media container held,
        // and the container is made visible. Non-video ads, or holders without a media container,
        // leave it untouched.
        if (ad.adAssets.isVideo && adView.mediaContainer != null) {
            val mediaView = MediaView(activity)
            adView.mediaContainer?.run {
                visibility = View.VISIBLE
                removeAllViews()
                addView(mediaView)
            }
        }

        // Clearing the container comes before the parent lookup below. When the container is the
        // ad view's direct parent, this already detaches the ad view, so oldParent is null and a
        // new NativeAdView is made. When the ad view sits in an earlier NativeAdView, only that
        // wrapper leaves the container, and the wrapper is reused.
        container?.removeAllViews()
        // A reused NativeAdView is also detached from any parent of its own. In the other branch,
        // any old parent is emptied so that the ad view has no parent before setCustomView puts it
        // into a new NativeAdView.
        val oldParent = adView.adView.parent as? ViewGroup?
        val nativeAdView = if (oldParent is NativeAdView) {
            oldParent.also { GMAdUtils.removeSelfFromParent(it) }
        } else {
            oldParent?.run {
                if (childCount != 0) {
                    removeAllViews()
                }
            }
            NativeAdView(activity).apply {
                setCustomView(adView.adView)
            }
        }
        // The NativeAd is attached to the wrapper view before the wrapper goes into the container.
        // With no container, the view tree is not changed at this point.
        nativeAdView.setNativeAd(ad)
        container?.addView(nativeAdView)

        // 获取可点击的视图列表
        val clickableViews: MutableList<View> = ArrayList()
        // The whole ad view is always clickable. The same clickable list is passed as both the
        // second and third argument of registerViewForInteraction below.
        clickableViews.add(adView.adView)
        // 获取可注册的视图列表
        val creativeViews: MutableList<View> = ArrayList()
        // When privacy mode is off, the ad has compliance info and the holder has a compliance
        // view, the action button and the ad view go into the creative list. Otherwise the action
        // button is just one more clickable view and the creative list stays empty. Compliance
        // info may arrive through a callback in createAdInfo, so this check sees whatever has
        // arrived by bind time.
        if (!MixAdSdkImpl.getHeyZapConfig().isPrivacyMode() && mixAd.getAdInfo()?.getComplianceInfo() != null && adView.complianceView != null) {
            adView.actionButton?.run {
                creativeViews.add(this)
            }
            creativeViews.add(adView.adView)
        } else {
            adView.actionButton?.run {
                clickableViews.add(this)
            }
        }
        // 注册互动广告
        ad.registerViewForInteraction(nativeAdView, clickableViews, clickableViews, creativeViews)
    }

    /**
     * Turns interstitial SDK callbacks into framework callbacks. Each event runs inside the base
     * class's matching handle* wrapper, and mixAd is the object that createMixAd made on load.
     */
    class HCInterstitialAdListener(
        adContext: WeakReference<Context>?,
        tagId: String?,
        adSlot: AdSlot?,
        listener: InterstitialAdapterListener?
    ) : BaseAdapterListener<InterstitialAdapterListener>(
        adContext,
        tagId,
        adSlot,
        listener
    ), InterstitialAd.AdListener {
        /**
         * A successful callback that carries no ad is reported as noFill through the same failure
         * path as a real SDK error.
         */
        override fun onAdLoaded(ad: InterstitialAd?) {
            if (ad == null) {
                handleLoadFailed {
                    AdLogger.debug({
                        val adType = when (isBidding) {
                            true -> "-Bidding"
                            else -> "-瀑布流"
                        }
                        "HCSdk$adType" + "插屏广告加载错误【slotId:${slotId}】"
                    }, TAG)
                    adapterListener?.onAdLoadFailed(AdapterError.noFill())
                }
                return
            }
            // The ad must be wrapped first, because createMixAd sets the mixAd property that the
            // ecpm is then written to. The SDK price is converted with toInt before it is stored.
            createMixAd(HCInterstitialAdWrapper(ad))
            mixAd?.setEcpm(ad.price.toInt())
            AdLogger.debug({
                val adType = when (isBidding) {
                    true -> "-Bidding"
                    else -> "-瀑布流"
                }
                "HCSdk$adType" + "插屏广告加载成功【slotId:${slotId} | ecpm:${mixAd?.getEcpm()}】"
            }, TAG)
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdError(error: AdError?) {
            handleLoadFailed {
                val code = error?.errorCode
                val msg = error?.errorMessage
                val adOpError = AdapterError.create(code, msg)
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "插屏广告加载错误【slotId:${slotId}】: $adOpError"
                }, TAG)
                adapterListener?.onAdLoadFailed(adOpError)
            }
        }

        override fun onAdShown(ad: InterstitialAd?) {
            handleExposed {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "插屏广告展示【slotId:${slotId} | ecpm:${mixAd?.getEcpm()} 】"
                }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdClicked(ad: InterstitialAd?) {
            handleClick {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "插屏广告点击【slotId:${slotId} | ecpm:${mixAd?.getEcpm()} 】"
                }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        /**
         * A close sends two framework events: a general hidden event, then a dismissal event with
         * true as its first argument.
         */
        override fun onAdClosed(ad: InterstitialAd?) {
            handleHidden {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "插屏广告关闭【slotId:${slotId} | ecpm:${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdHidden(mixAd)
                adapterListener?.onInterstitialDismissed(true, mixAd)
            }
        }

        /**
         * The video start and end callbacks are not forwarded, so the framework gets no video
         * progress for interstitials.
         */
        override fun onVideoStart(ad: InterstitialAd?) {
        }

        override fun onVideoEnd(ad: InterstitialAd?) {
        }
    }

    /**
     * Wraps an interstitial so the framework can ask whether it is ready, which follows the SDK's
     * isValid, and destroy it. destroy releases the SDK ad before the base wrapper cleans up.
     */
    class HCInterstitialAdWrapper(ad: InterstitialAd?) :
        MixAdWrapper<InterstitialAd?>(ad) {
        override fun isReady(): Boolean
            = originAd?.isValid() == true

        override fun destroy() {
            originAd?.destroy()
            super.destroy()
        }
    }

    /* Reward Ads */
    class HCRewardedAdListener(
        adContext: WeakReference<Context>?,
        tagId: String?,
        adSlot: AdSlot?,
        listener: RewardedAdapterListener?
    ) : BaseAdapterListener<RewardedAdapterListener>(
        adContext,
        tagId,
        adSlot,
        listener
    ), RewardedVideoAd.AdListener {

        /**
         * Becomes true once the SDK reports a reward, and it is never set back to false. Each
         * rewarded load makes a new listener, so each load starts with false.
         */
        private var rewardVerify = false

        /**
         * A rewarded load that returns no ad fails with noFill. Unlike the other formats, this
         * path writes no log line.
         */
        override fun onAdLoaded(ad: RewardedVideoAd?) {
            if (ad == null) {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(AdapterError.noFill())
                }
                return
            }
            createMixAd(HCRewardVideoAdWrapper(ad))
            mixAd?.setEcpm(ad.price.toInt())
            AdLogger.debug({
                val adType = when (isBidding) {
                    true -> "-Bidding"
                    else -> "-瀑布流"
                }
                "HCSdk$adType" + "激励视频广告加载成功【slotId:$${slotId} | ecpm:${mixAd?.getEcpm()} 】"
            }, TAG)
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdError(error: AdError?) {
            handleLoadFailed {
                val code = error?.errorCode
                val msg = error?.errorMessage
                val adOpError = AdapterError.create(code, msg)
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "激励视频广告加载错误【slotId:${slotId}】: $adOpError"
                }, TAG)
                adapterListener?.onAdLoadFailed(adOpError)
            }
        }

        override fun onAdShown(ad: RewardedVideoAd?) {
            handleExposed {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "激励视频广告展示【slotId:${slotId} | ecpm:${mixAd?.getEcpm()} 】"
                }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdClicked(ad: RewardedVideoAd?) {
            handleClick {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "激励视频广告点击【slotId:${slotId} | ecpm:${mixAd?.getEcpm()} 】"
                }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        /**
         * The close event reports whether a reward was earned during this ad, so the host can
         * grant it only when onRewarded came before the close.
         */
        override fun onAdClosed(ad: RewardedVideoAd?) {
            handleHidden {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "激励视频广告关闭【slotId:${slotId} | ecpm:${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdHidden(mixAd)
                adapterListener?.onRewardedAdClosed(
                    rewardVerify,
                    mixAd
                )
            }
        }

        override fun onVideoStart(ad: RewardedVideoAd?) {
        }

        override fun onVideoEnd(ad: RewardedVideoAd?) {
        }

        /**
         * Only records the reward and logs it. The framework learns of it later, through
         * onRewardedAdClosed.
         */
        override fun onRewarded(ad: RewardedVideoAd?) {
            rewardVerify = true
            AdLogger.debug({
                val adType = when (isBidding) {
                    true -> "-Bidding"
                    else -> "-瀑布流"
                } + "激励视频广告 - onRewardVerify:${rewardVerify}"
                "HCSdk$adType"
            }, TAG)
        }
    }

    /**
     * Readiness follows the SDK's isValid, and destroy releases the SDK ad before the base wrapper
     * cleans up.
     */
    class HCRewardVideoAdWrapper(ad: RewardedVideoAd?) :
        MixAdWrapper<RewardedVideoAd>(ad) {
        override fun isReady(): Boolean
            = originAd?.isValid() == true

        override fun destroy() {
            originAd?.destroy()
            super.destroy()
        }

    }

    /**
     * Handles native ad callbacks. On load it builds the MixAd and fills its AdInfo from the SDK's
     * ad assets, and the host uses that AdInfo to render the ad itself.
     */
    class HCNativeAdListener(
        context: WeakReference<Context>?,
        tagId: String?,
        adSlot: AdSlot?,
        listener: MixAdapterListener?
    ) : BaseAdapterListener<MixAdapterListener>(
        context,
        tagId,
        adSlot,
        listener
    ), NativeAd.AdListener {

        /**
         * Copies the title, description, call to action, icon and images into a new AdInfo. For
         * app-download ads it also asks for compliance details, and it picks an aspect ratio from
         * the creative type.
         */
        private fun createAdInfo(ad: NativeAd): MixAd.AdInfo {
            val assets = ad.adAssets

            val info = MixAd.AdInfo()
            info.setTitle(assets.title)
            info.setDescription(assets.description)
            // The call to action is set only when it is non-empty, so an empty value leaves any
            // AdInfo default in place.
            if (!assets.callToAction.isNullOrEmpty()) {
                info.setCallToAction(assets.callToAction)
            }
            info.setIconUrl(assets.icon?.url)

            // Blank or null URLs from covers are skipped, while the single cover URL is only
            // checked for null. The list keeps covers first and the single cover last, and a URL
            // that appears in both places is added twice.
            val imageList: MutableList<String> = ArrayList()
            assets.covers?.forEach { img ->
                if (!img.url.isNullOrBlank()) {
                    imageList.add(img.url)
                }
            }
            assets.cover?.url?.let {
                imageList.add(it)
            }
            info.setImageList(imageList)

            // 下载类
            if (assets.isAppAd) {
                // The compliance details are written into the same AdInfo object that is attached
                // to the MixAd. Whenever the callback delivers a non-null apkInfo, the MixAd sees
                // it, and if the callback has not run yet, no compliance info is present.
                ad.fetchDownloadApkInfo { apkInfo ->
                    if (apkInfo != null) {
                        val data = ComplianceInfo()
                        data.setAppName(apkInfo.appName)
                        data.setAppVersion(apkInfo.versionName)
                        data.setDeveloperName(apkInfo.authorName)
                        data.setPermissionUrl(apkInfo.permissionUrl)
                        data.setPrivacyUrl(apkInfo.privacyAgreementUrl)
                        data.setFunctionDescUrl(apkInfo.functionDescUrl)
                        info.setComplianceInfo(data)
                    }
                }
            }

            // 按素材类型设置宽高比
            when (assets.createType) {
                // Width and height store a ratio, not pixels. A creative type of 2 or 3 gives 3 by
                // 2, a type of 5 or 9 gives 9 by 16, and any other type gives 16 by 9.
                2, 3 -> {
                    info.setWidth(3)
                    info.setHeight(2)
                }

                5, 9 -> {
                    info.setWidth(9)
                    info.setHeight(16)
                }

                else -> {
                    info.setWidth(16)
                    info.setHeight(9)
                }
            }
            return info
        }

        /**
         * Close, download status and generic event callbacks are not forwarded to the framework.
         */
        override fun onAdClosed(ad: NativeAd?) {
        }

        override fun onDownloadStatusChanged(ad: NativeAd?, status: Int) {
        }

        override fun onAdEvent(ad: NativeAd?, event: Int, data: Any?) {
        }

        /**
         * A null or empty list fails with noFill, and returning the handleLoadFailed call ends the
         * method there.
         */
        override fun onAdLoaded(list: List<NativeAd?>?) {
            if (list.isNullOrEmpty()) {
                return handleLoadFailed {
                    AdLogger.debug({
                        val adType = when (isBidding) {
                            true -> "-Bidding"
                            else -> "-瀑布流"
                        }
                        "HCSdk$adType" + "原生自渲染信息流广告加载错误【slotId:${slotId}】"
                    }, TAG)
                    adapterListener?.onAdLoadFailed(AdapterError.noFill())
                }
            }

            // Only the first ad in the list is used, and any further ads the SDK returns are
            // ignored. A null first element also fails with noFill.
            val ad = list[0]
            if (ad == null) {
                handleLoadFailed {
                    AdLogger.debug({
                        val adType = when (isBidding) {
                            true -> "-Bidding"
                            else -> "-瀑布流"
                        }
                        "HCSdk$adType" + "原生自渲染信息流广告加载错误【slotId:${slotId}】"
                    }, TAG)
                    adapterListener?.onAdLoadFailed(AdapterError.noFill())
                }
                return
            }
            // AdInfo and ecpm are set only when createMixAd returns a MixAd, but onAdLoaded is
            // called with the mixAd property either way.
            createMixAd(HCNativeAdWrapper(ad))?.apply {
                setAdInfo(createAdInfo(ad))
                setEcpm(ad.price.toInt())
            }
            AdLogger.debug({
                val adType = when (isBidding) {
                    true -> "-Bidding"
                    else -> "-瀑布流"
                }
                "HCSdk$adType" + "原生自渲染信息流广告加载成功【slotId:${slotId} | ecpm:${mixAd?.getEcpm()}】"
            }, TAG)
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdError(error: AdError?) {
            handleLoadFailed {
                val code = error?.errorCode
                val msg = error?.errorMessage
                val adOpError = AdapterError.create(code, msg)
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "原生自渲染信息流广告加载错误【slotId:${slotId}】: $adOpError"
                }, TAG)
                adapterListener?.onAdLoadFailed(adOpError)
            }
        }

        override fun onAdShown(ad: NativeAd?) {
            handleExposed {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "原生自渲染信息流广告展示【slotId:${slotId} | ecpm:${mixAd?.getEcpm()} 】"
                }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdClicked(ad: NativeAd?) {
            handleClick {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "原生自渲染信息流广告点击【slotId:${slotId} | ecpm:${mixAd?.getEcpm()} 】"
                }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }
    }

    /**
     * Only destroy is overridden, so readiness for native ads comes from the MixAdWrapper base
     * class, not from the SDK's isValid.
     */
    class HCNativeAdWrapper(ad: NativeAd?) :
        MixAdWrapper<NativeAd>(ad) {
        override fun destroy() {
            originAd?.destroy()
            super.destroy()
        }
    }

    /**
     * Handles splash ad callbacks in the same way as the other formats. Both the skip and the
     * time-over callbacks count as the ad being hidden.
     */
    class HCAppOpenAdListener(
        adContext: WeakReference<Context>?,
        tagId: String?,
        adSlot: AdSlot?,
        listener: MixAdapterListener?
    ) : BaseAdapterListener<MixAdapterListener>(
        adContext,
        tagId,
        adSlot,
        listener
    ), SplashAd.AdListener {

        override fun onAdLoaded(ad: SplashAd?) {
            if (ad == null) {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(AdapterError.noFill())
                }
                return
            }
            createMixAd(HCSplashScreenAdWrapper(ad))
            mixAd?.setEcpm(ad.price.toInt())
            AdLogger.debug({
                val adType = when (isBidding) {
                    true -> "-Bidding"
                    else -> "-瀑布流"
                }
                "HCSdk$adType" + "开屏广告已加载【slotId:$${slotId} | ecpm:${mixAd?.getEcpm()} 】"
            }, TAG)
            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdError(error: AdError?) {
            handleLoadFailed {
                val code = error?.errorCode
                val msg = error?.errorMessage
                val adOpError = AdapterError.create(code, msg)
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "开屏广告加载错误【slotId:${slotId}】: $adOpError"
                }, TAG)
                adapterListener?.onAdLoadFailed(adOpError)
            }
        }

        override fun onAdShown(ad: SplashAd?) {
            handleExposed {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "开屏广告展示【slotId:${slotId} | ecpm:${mixAd?.getEcpm()} 】"
                }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdClicked(ad: SplashAd?) {
            handleClick {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "开屏广告点击【slotId:${slotId} | ecpm:${mixAd?.getEcpm()} 】"
                }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        /**
         * A user skip and a finished countdown both end the splash in the same way: with one
         * onAdHidden call and no other close event.
         */
        override fun onAdSkip(ad: SplashAd?) {
            handleHidden {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "开屏广告关闭【slotId:${slotId} | ecpm:${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdHidden(mixAd)
            }
        }

        override fun onAdTimeOver(ad: SplashAd?) {
            handleHidden {
                AdLogger.debug({
                    val adType = when (isBidding) {
                        true -> "-Bidding"
                        else -> "-瀑布流"
                    }
                    "HCSdk$adType" + "开屏广告关闭【slotId:${slotId} | ecpm:${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdHidden(mixAd)
            }
        }
    }

    /* App Open Ads */
    class HCSplashScreenAdWrapper(ad: SplashAd?) :
        MixAdWrapper<SplashAd?>(ad) {
        /**
         * Readiness follows the SDK's isValid, and showAppOpenAd checks it again before it
         * displays the ad.
         */
        override fun isReady(): Boolean
            = originAd?.isValid() == true

        override fun destroy() {
            originAd?.destroy()
            super.destroy()
        }
    }

    /**
     * Splash loads use the same parameter checks as the other formats and pass a weak reference to
     * the application context to their listener.
     */
    override suspend fun loadAppOpenAd(
        params: LoadParameters?,
        activity: Activity?,
        listener: MixAdapterListener?
    ) {
        val tagId = params?.getPid()
        val slotId = params?.getAdSlot()?.sid
        val appContext = getApplicationContext(activity)
        if (tagId.isNullOrEmpty() || slotId.isNullOrEmpty() || appContext == null) {
            listener?.onAdLoadFailed(AdapterError.invalidParams())
        } else {
            AdLogger.debug({
                val adType = when (params?.getAdSlot()?.isBidding() == true) {
                    true -> "-Bidding"
                    else -> "-瀑布流"
                }
                "---> 正在加载HCSdk$adType" + "开屏广告【slotId:$slotId】"
            }, TAG)
            SplashAd.getAd(
                appContext,
                slotId,
                HCAppOpenAdListener(
                    WeakReference(appContext),
                    tagId,
                    params?.getAdSlot(),
                    listener
                )
            )
        }
    }

    override suspend fun showAppOpenAd(
        params: ShowParameters?,
        activity: Activity?,
        listener: MixAdapterListener?
    ) {
        val mixAd = params?.getMixAd()
        // The splash needs a host container, held here through a reference that may be cleared. A
        // missing container or MixAd fails with invalidParams before the ad object is looked at.
        val container: ViewGroup? = params?.getContainerReference()?.get()
        if (mixAd == null || container == null) {
            return listener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd) ?: Unit
        }

        val ad = mixAd.getAdObject() as? SplashAd
        if (ad == null || !ad.isValid) {
            listener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
            return
        }
        if (mixAd.isBidding()) {
            ad.sendWinNotification(mixAd.getEcpm())
        }
        AdLogger.debug({
            val adType = when (mixAd.isBidding()) {
                true -> "-Bidding"
                else -> "-瀑布流"
            }
            "✿✿✿✿ 正在显示HCSdk$adType" + "开屏广告【slotId:${mixAd.getSlotId()}】"
        }, TAG)
        // The splash is drawn straight into the caller's container on the main dispatcher, after
        // the win notification has gone out for bidding ads.
        withContext(Dispatchers.Main) {
            ad.showSplashAd(container)
        }
    }
}
