/*
 * Connects a mediation framework to the OPPO ad SDK for splash, interstitial, rewarded video and
 * native self-rendered ads. SDK init runs once, and its status is kept in companion state that
 * every adapter instance and the init callback share. Each load method checks its parameters,
 * builds an SDK ad object and a listener subclass, and wraps the SDK ad through createMixAd; the
 * listener then turns SDK callbacks into framework listener calls. The show and bind methods take
 * the SDK ad back out of MixAd.adObject, report a bidding win when needed, and call into the SDK
 * on the main dispatcher. Any show or bind call therefore depends on an earlier successful load.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.heytap.msp.mobad.api.InitParams
import com.heytap.msp.mobad.api.MobAdManager
import com.heytap.msp.mobad.api.ad.HotSplashAd
import com.heytap.msp.mobad.api.ad.InterstitialAd
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd
import com.heytap.msp.mobad.api.ad.RewardVideoAd
import com.heytap.msp.mobad.api.listener.IHotSplashListener
import com.heytap.msp.mobad.api.listener.IInitListener
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener
import com.heytap.msp.mobad.api.params.INativeAdvanceData
import com.heytap.msp.mobad.api.params.MediaView
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer
import com.heytap.msp.mobad.api.params.RewardVideoAdParams
import com.heytap.msp.mobad.api.params.SplashAdParams
import com.lordarex.libsupport.RomUtils
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAdWrapper as BaseAdWrapper
import com.lordarex.mixad.mediation.ComplianceInfo
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.adapter.MediationAdapter as BaseMixAdapter
import com.lordarex.mixad.mediation.adapter.AdapterError as MixAdError
import com.lordarex.mixad.mediation.adapter.MixAdFormat
import com.lordarex.mixad.mediation.adapter.AdLoader as MixAdLoader
import com.lordarex.mixad.mediation.adapter.AdShower as MixAdShower
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.mediation.adapter.MixAdapter.InitializationStatus
import com.lordarex.mixad.mediation.adapter.LossNotifier
import com.lordarex.mixad.mediation.adapter.NativeBinder as MixNativeBinder
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase as BaseAdListener
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener as InterstitialListener
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener as MixAdListener
import com.lordarex.mixad.mediation.adapter.listeners.RewardedAdapterListener as RewardedListener
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams as AppOpenParams
import com.lordarex.mixad.mediation.adapter.parameters.BindParams as NativeAdParams
import com.lordarex.mixad.mediation.adapter.parameters.InitParams as SdkInitParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams
import com.lordarex.mixad.sdk.utils.MixSdkUtils
import com.lordarex.mixad.sdk.view.AdViewHolder as NativeAdViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class OppoMediationAdapter(mixAdSdkImpl: MixAdSdkImpl, adUnionProvider: String) :
    BaseMixAdapter(mixAdSdkImpl, adUnionProvider), LossNotifier, MixAdLoader, MixNativeBinder, MixAdShower {

    /**
     * Both fields belong to the class, not the instance, so every adapter instance and
     * OppoSdkInitCallback read and write the same init state; onDestroy resets both.
     */
    companion object {
        @JvmStatic
        var status: InitializationStatus? = null
        /**
         * Set to true by the first caller that starts SDK init. It is cleared on a synchronous
         * exception, on an SDK failure callback, or in onDestroy.
         */
        @JvmStatic
        private val initialized = AtomicBoolean()
        private const val ADAPTER_VERSION = "1.0"
        private var TAG = OppoMediationAdapter::class.java.simpleName
    }

    override fun getAdapterVersion(): String {
        return ADAPTER_VERSION
    }

    override fun getSdkVersion(): String? {
        return MobAdManager.getInstance().sdkVerName
    }

    /**
     * The result always goes through listener.onComplete and is never returned. On OPPO devices a
     * success is reported later, from OppoSdkInitCallback, rather than from this method.
     */
    override suspend fun initialize(parameters: SdkInitParams?, activity: Activity?, listener: MixAdapter.CompletionListener?) {
        // On a device that is not an OPPO one, success is reported without touching the SDK. The
        // initialized flag is left unset.
        if (!RomUtils.isOppo()) {
            status = InitializationStatus.INITIALIZED_SUCCESS
            listener?.onComplete(status, null)
            return
        }
        // Only the first caller past this point starts SDK init. Later callers get the current
        // status, which can still be INITIALIZING while the SDK callback is pending. A failed init
        // clears the flag, so the next call retries it.
        if (initialized.compareAndSet(false, true)) {
            status = InitializationStatus.INITIALIZING
            try {
                // A clean channel makes OppoCustomController turn off its location, Wi-Fi, Android
                // ID and storage switches.
                val isCleanAdChannel = MixAdSdkImpl.getHeyZapConfig().isCleanChannel()
                val initParams = InitParams.Builder()
                    .setMobCustomController(OppoCustomController(isCleanAdChannel))
                    .setDebug(MixAdSdkImpl.getHeyZapConfig().isDebug())
                    .build()
                val appId = parameters?.getAppId() ?: "YOUR_OPPO_APP_ID"
                // The call returns without waiting for the SDK. status stays INITIALIZING until
                // OppoSdkInitCallback fires and reports to the same listener.
                MobAdManager.getInstance().init(getApplicationContext(activity), appId, initParams, OppoSdkInitCallback(listener))
            } catch (e: Exception) {
                AdLogger.logError({ "OppoAdSdk failed to initialize with error: ${e.message}" })
                initialized.set(false)
                status = InitializationStatus.INITIALIZED_FAILURE
                listener?.onComplete(status, e.message)
            }
        } else {
            AdLogger.logError({ "OppoAdSdk has already been initialized" })
            listener?.onComplete(status, null)
        }
    }

    /**
     * initSdk状态回调监听
     */
    internal class OppoSdkInitCallback(private val listener: MixAdapter.CompletionListener?) : IInitListener {
        /**
         * status is written before the listener is notified, so a listener that reads status sees
         * the final value.
         */
        override fun onSuccess() {
            status = InitializationStatus.INITIALIZED_SUCCESS
            listener?.onComplete(status, null)
        }

        override fun onFailed(error: String?) {
            initialized.set(false)
            status = InitializationStatus.INITIALIZED_FAILURE
            listener?.onComplete(status, error)
        }
    }

    /**
     * 当前适配器生命周期销毁时
     */
    override fun onDestroy() {
        // Because the state is shared, this resets init for every instance, and the next
        // initialize call runs SDK init again.
        status = null
        initialized.set(false)
    }

    /**
     * 开屏广告 Oppo.
     */
    override suspend fun loadAppOpenAd(parameters: AppOpenParams?, activity: Activity?, listener: MixAdListener?) {
        // This check is based only on the device ROM, not on the init status. Non-OPPO devices
        // fail here with notInitialized, even though initialize reported success for them.
        if (!RomUtils.isOppo()) {
            listener?.onAdLoadFailed(MixAdError.notInitialized())
            return
        }
        val adId = parameters?.getPid()
        val adSlot = parameters?.getAdSlot()
        val sid = adSlot?.getSid()
        val appContext = getApplicationContext(activity)
        // All three values are required. isNullOrEmpty treats an empty pid or sid the same as
        // null, so "" fails with invalidParams.
        if (adId.isNullOrEmpty() || sid.isNullOrEmpty() || appContext == null) {
            listener?.onAdLoadFailed(MixAdError.invalidParams())
            return
        }
        val isBidding = adSlot?.isBidding() ?: false
        AdLogger.debug({ "---> 正在加载Oppo${if (isBidding) "-Bidding" else "-瀑布流"}开屏广告【slotId:$sid】" }, TAG)
        // The fetch timeout is 5000 ms, and no preload page is shown.
        val splashAdParams = SplashAdParams.Builder().setFetchTimeout(5000).setShowPreLoadPage(false).build()
        // The listener keeps only a weak reference to the application context, so a pending splash
        // load does not hold the context.
        val appOpenListener = OppoAppOpenAdListener(WeakReference(appContext), adId, adSlot, listener)
        // No separate loadAd call follows. The outcome arrives only through the onAdReady or
        // onAdFailed callback on the listener passed in here.
        val appOpenAd = HotSplashAd(appContext, sid, appOpenListener, splashAdParams)
        // The wrapper is attached only after the SDK object exists. If onAdReady runs while mixAd
        // is still unset, the adObject cast yields null and the load is reported as noAdData.
        appOpenListener.createMixAd(OppoSplashAdWrapper(appOpenAd))
    }

    /**
     * Oppo开屏广告回调.
     */
    class OppoAppOpenAdListener(wrAppContext: WeakReference<Context?>?, adId: String?, adSlot: AdSlot?,
        listener: MixAdListener?) : BaseAdListener<MixAdListener>(wrAppContext, adId, adSlot, listener), IHotSplashListener {

        override fun onAdClick() {
            handleClick {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}开屏广告 点击【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        /**
         * 关闭广告
         */
        override fun onAdDismissed() {
            handleHidden {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}开屏广告关闭【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdHidden(mixAd)
            }
        }

        /**
         * @param code 对应的广告返回码
         * @param message 对应的广告返回码信息
         */
        override fun onAdFailed(code: Int, message: String?) {
            handleLoadFailed {
                val mixAdError = MixAdError.create(code, message)
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}开屏广告加载或展示错误【slotId:${slotId}】: $mixAdError" }, TAG)
                // One SDK callback covers both phases. isExposed decides whether the error goes
                // out as a display failure that carries the ad, or as a plain load failure.
                if (isExposed) {
                    adapterListener?.onAdDisplayFailed(mixAdError, mixAd)
                } else {
                    adapterListener?.onAdLoadFailed(mixAdError)
                }
            }
        }

        override fun onAdReady() {
            // The SDK price is copied onto mixAd before onAdLoaded, so the framework sees the ecpm
            // when it ranks loaded ads.
            val originAd = mixAd?.adObject as? HotSplashAd
            if (originAd != null) {
                setEcpm(mixAd, originAd.ecpm)
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}开屏广告已加载【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdLoaded(mixAd)
            } else {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(MixAdError.noAdData())
                }
            }
        }

        override fun onAdShow(info: String?) {
            handleExposed {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}开屏广告展示【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        /**
         * A null ecpm leaves the value already on mixAd unchanged; the same helper is repeated in
         * the interstitial and rewarded listeners.
         */
        private fun setEcpm(mixAd: MixAd?, ecpm: Int?) {
            ecpm?.let { mixAd?.ecpm = it }
        }
    }

    /**
     * destroy frees the SDK splash object first and then runs the base cleanup.
     */
    class OppoSplashAdWrapper(ad: HotSplashAd?) : BaseAdWrapper<HotSplashAd>(ad) {
        override fun destroy() {
            originAd?.destroyAd()
            super.destroy()
        }
    }

    /**
     * 竞价失败通知
     */
    override fun sendLossNotification(mixAd: MixAd?, winAd: MixAd?) {
        if (mixAd == null) {
            return
        }
        // The price sent to the SDK comes from getWinEcpm, based on the winning ad and this ad.
        val biddingPrice = getWinEcpm(winAd, mixAd)
        // Each branch casts adObject to the SDK class for that format. An unmatched type or a
        // failed cast sends no notification.
        when (mixAd.type) {
            MixAdFormat.REWARD_VIDEO.type -> {
                val originAd = mixAd.adObject as? RewardVideoAd
                originAd?.notifyRankLoss(1, "other", biddingPrice)
            }
            MixAdFormat.INTERSTITIAL.type -> {
                val originAd = mixAd.adObject as? InterstitialAd
                originAd?.notifyRankLoss(1, "other", biddingPrice)
            }
            MixAdFormat.SPLASH.type -> {
                val originAd = mixAd.adObject as? HotSplashAd
                originAd?.notifyRankLoss(1, "other", biddingPrice)
            }
            MixAdFormat.NATIVE.type -> {
                val originAd = mixAd.adObject as? INativeAdvanceData
                originAd?.notifyRankLoss(1, "other", biddingPrice)
            }
        }
    }

    /**
     * 展示开屏广告.
     */
    override suspend fun showAppOpenAd(parameters: ShowParams?, activity: Activity?, listener: MixAdListener?) {
        val mixAd = parameters?.getMixAd()
        if (mixAd == null) {
            listener?.onAdDisplayFailed(MixAdError.invalidParams(), null)
            return
        }
        val originAd = mixAd.adObject as? HotSplashAd
        if (originAd == null) {
            listener?.onAdDisplayFailed(MixAdError.noAdData(), mixAd)
            return
        }
        // For bidding ads the SDK's own ecpm is sent back as the bid, and the win is reported at
        // one below it. For example, an ecpm of 500 reports 500 as the bid and 499 as the win
        // price. This happens before showAd, so the SDK has the result before the ad is displayed.
        if (mixAd.isBidding()) {
            originAd.setBidECPM(originAd.ecpm)
            originAd.notifyRankWin(originAd.ecpm - 1)
        }
        AdLogger.debug({ "✿✿✿✿ 正在显示Oppo${if (mixAd.isBidding()) "-Bidding" else "-瀑布流"}开屏广告【slotId:${mixAd.slotId}】" }, TAG)
        // The coroutine suspends while showAd runs on the main dispatcher, and the possibly null
        // activity is passed on unchanged.
        withContext(Dispatchers.Main) {
            showAppOpenAdOnMain(originAd, activity)
        }
    }

    private fun showAppOpenAdOnMain(originAd: HotSplashAd, activity: Activity?) {
        originAd.showAd(activity)
    }

    /**
     * 插屏广告 Oppo.
     */
    override suspend fun loadInterstitialAd(parameters: AppOpenParams?, activity: Activity?, listener: InterstitialListener?) {
        if (!RomUtils.isOppo()) {
            listener?.onAdLoadFailed(MixAdError.notInitialized())
            return
        }
        val adId = parameters?.getPid()
        val adSlot = parameters?.getAdSlot()
        val sid = adSlot?.getSid()
        // This starts as the caller's activity and is replaced below if that activity fails
        // isActivityInvalid.
        var validActivity = activity
        val appContext = getApplicationContext(activity)
        if (adId.isNullOrEmpty() || sid.isNullOrEmpty() || appContext == null) {
            listener?.onAdLoadFailed(MixAdError.invalidParams())
            return
        }
        // The interstitial is built with an activity, not the application context, so an invalid
        // one is replaced by the app's current activity. The load fails with noActivity when none
        // exists.
        if (isActivityInvalid(activity)) {
            validActivity = MixSdkUtils.getCurrentAppActivity()
            if (validActivity == null) {
                listener?.onAdLoadFailed(MixAdError.noActivity())
                return
            }
        }
        val isBidding = adSlot?.isBidding() ?: false
        AdLogger.debug({ "---> 正在加载Oppo${if (isBidding) "-Bidding" else "-瀑布流"}插屏广告【slotId:$sid】" }, TAG)
        // Unlike the splash, rewarded and native listeners, this one holds a weak reference to the
        // activity used for the load.
        val interstitialAdListener = OppoInterstitialAdListener(WeakReference<Context?>(validActivity),
            adId, adSlot, listener)
        val interstitialAd = InterstitialAd(validActivity, sid)
        // The wrapper is created and the listener set before loadAd, so callbacks that come from
        // the load find mixAd already in place.
        interstitialAdListener.createMixAd(OppoInterstitialAdWrapper(interstitialAd))
        interstitialAd.setAdListener(interstitialAdListener)
        interstitialAd.loadAd()
    }

    /**
     * Oppo插屏广告回调.
     */
    class OppoInterstitialAdListener(wrActivity: WeakReference<Context?>?, adId: String?, adSlot: AdSlot?,
        listener: InterstitialListener?) : BaseAdListener<InterstitialListener>(wrActivity, adId, adSlot, listener), IInterstitialAdListener {

        override fun onAdClick() {
            handleClick {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}插屏广告点击【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        /**
         * Closing notifies the framework twice: first as a hidden ad, then as a dismissed
         * interstitial with true.
         */
        override fun onAdClose() {
            handleHidden {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}插屏广告关闭【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdHidden(mixAd)
                adapterListener?.onInterstitialDismissed(true, mixAd)
            }
        }

        /**
         * This message-only overload and the code-and-message overload below both build the error
         * with -1 as its code.
         */
        @Deprecated("Deprecated in Java")
        override fun onAdFailed(message: String?) {
            handleLoadFailed {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}插屏广告加载错误【slotId:${slotId}】: $message" }, TAG)
                adapterListener?.onAdLoadFailed(MixAdError.create(-1, message))
            }
        }

        override fun onAdReady() {
            val originAd = mixAd?.adObject as? InterstitialAd
            if (originAd != null) {
                setEcpm(mixAd, originAd.ecpm)
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}插屏广告已加载【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdLoaded(mixAd)
            } else {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(MixAdError.noAdData())
                }
            }
        }

        override fun onAdShow() {
            handleExposed {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}插屏广告展示【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        /**
         * The SDK's code argument is not passed on; the framework error always carries -1.
         */
        override fun onAdFailed(code: Int, message: String?) {
            handleLoadFailed {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}插屏广告加载错误【slotId:${slotId}】: $message" }, TAG)
                adapterListener?.onAdLoadFailed(MixAdError.create(-1, message))
            }
        }

        private fun setEcpm(mixAd: MixAd?, ecpm: Int?) {
            ecpm?.let { mixAd?.ecpm = it }
        }
    }

    class OppoInterstitialAdWrapper(ad: InterstitialAd?) : BaseAdWrapper<InterstitialAd>(ad) {
        override fun destroy() {
            originAd?.destroyAd()
            super.destroy()
        }
    }

    override suspend fun showInterstitialAd(parameters: ShowParams?, activity: Activity?, listener: InterstitialListener?) {
        val mixAd = parameters?.getMixAd()
        if (mixAd == null) {
            listener?.onAdDisplayFailed(MixAdError.invalidParams(), null)
            return
        }
        // isBidding is captured before the null check, and the same decision controls the win
        // report below.
        val isBidding = mixAd.isBidding()
        val originAd = mixAd.adObject as? InterstitialAd
        if (originAd == null) {
            listener?.onAdDisplayFailed(MixAdError.noAdData(), mixAd)
            return
        }
        if (isBidding) {
            // 回传ecpm 给广告sdk
            originAd.setBidECPM(originAd.ecpm)
            //竞胜通知
            originAd.notifyRankWin(originAd.ecpm - 1)
        }
        AdLogger.debug({ "✿✿✿✿ 正在显示Oppo${if (mixAd.isBidding()) "-Bidding" else "-瀑布流"}插屏广告【slotId:${mixAd.slotId}】" }, TAG)
        // Unlike the splash, showAd here takes no activity; the SDK object already holds the one
        // it was built with.
        withContext(Dispatchers.Main) {
            showInterstitialAdOnMain(originAd)
        }
    }

    /**
     * InterstitialAd.showAd().
     */
    private fun showInterstitialAdOnMain(originAd: InterstitialAd) {
        originAd.showAd()
    }

    /**
     * 激励视频广告 Oppo.
     */
    override suspend fun loadRewardedAd(parameters: AppOpenParams?, activity: Activity?, listener: RewardedListener?) {
        if (!RomUtils.isOppo()) {
            listener?.onAdLoadFailed(MixAdError.notInitialized())
            return
        }
        val adId = parameters?.getPid()
        val adSlot = parameters?.getAdSlot()
        val sid = adSlot?.getSid()
        val appContext = getApplicationContext(activity)
        if (adId.isNullOrEmpty() || sid.isNullOrEmpty() || appContext == null) {
            listener?.onAdLoadFailed(MixAdError.invalidParams())
            return
        }
        val isBidding = adSlot?.isBidding() ?: false
        AdLogger.debug({ "---> 正在加载Oppo${if (isBidding) "-Bidding" else "-瀑布流"}激励视频广告【slotId:$sid】" }, TAG)
        // The rewarded fetch timeout is 3000 ms, shorter than the splash's 5000 ms.
        val rewardVideoAdParams = RewardVideoAdParams.Builder().setFetchTimeout(3000).build()
        val rewardedAdListener = OppoRewardedAdListener(WeakReference(appContext), adId, adSlot, listener)
        // The listener goes into the constructor; the load starts only at loadAd below, after the
        // wrapper is attached.
        val rewardVideoAd = RewardVideoAd(appContext, sid, rewardedAdListener)
        rewardedAdListener.createMixAd(OppoRewardVideoAdWrapper(rewardVideoAd))
        rewardVideoAd.loadAd(rewardVideoAdParams)
    }

    /**
     * Oppo激励视频广告回调.
     */
    class OppoRewardedAdListener(wrAppContext: WeakReference<Context?>?, adId: String?, adSlot: AdSlot?,
        listener: RewardedListener?) : BaseAdListener<RewardedListener>(wrAppContext, adId, adSlot, listener), IRewardVideoAdListener {

        /**
         * This is set by onReward and read when the video closes. A new listener is built for each
         * load, so it starts false for every ad and, once set, stays true.
         */
        private var rewardVerify = false

        override fun onAdClick(time: Long) {
            handleClick {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}激励视频广告点击【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onAdFailed(message: String?) {
            handleLoadFailed {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}激励视频广告加载错误【slotId:${slotId}】: $message" }, TAG)
                adapterListener?.onAdLoadFailed(MixAdError.create(-1, message))
            }
        }

        /**
         * A loaded ad also has to report isReady. Otherwise the SDK object is destroyed here and
         * the load is reported as noAdData.
         */
        override fun onAdSuccess() {
            val originAd = mixAd?.adObject as? RewardVideoAd
            if (originAd != null && originAd.isReady) {
                setEcpm(mixAd, originAd.ecpm)
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}激励视频广告已加载【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdLoaded(mixAd)
                return
            }
            originAd?.destroyAd()
            handleLoadFailed {
                adapterListener?.onAdLoadFailed(MixAdError.noAdData())
            }
        }

        /**
         * The reward arguments are ignored; only the fact that a reward happened is recorded.
         */
        override fun onReward(vararg args: Any?) {
            rewardVerify = true
        }

        /**
         * The hidden event goes out before onRewardedAdClosed, which carries whether a reward
         * arrived before the close.
         */
        override fun onVideoPlayClose(time: Long) {
            handleHidden {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}激励视频广告关闭【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdHidden(mixAd)
                adapterListener?.onRewardedAdClosed(rewardVerify, mixAd)
            }
        }

        /**
         * Playback errors count as display failures, with code -1, and carry the ad.
         */
        override fun onVideoPlayError(message: String?) {
            handleDisplayFailed {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}激励视频广告展示错误【slotId:${slotId}】: $message" }, TAG)
                adapterListener?.onAdDisplayFailed(MixAdError.create(-1, message), mixAd)
            }
        }

        override fun onVideoPlayStart() {
            handleExposed {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}激励视频广告展示【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdFailed(code: Int, message: String?) {
            handleLoadFailed {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}激励视频广告加载错误【slotId:${slotId}】: $message" }, TAG)
                adapterListener?.onAdLoadFailed(MixAdError.create(-1, message))
            }
        }

        /**
         * The landing page and play-complete callbacks are left empty, so they send nothing to the
         * framework.
         */
        override fun onLandingPageClose() {
        }

        override fun onLandingPageOpen() {
        }

        override fun onVideoPlayComplete() {
        }

        private fun setEcpm(mixAd: MixAd?, ecpm: Int?) {
            ecpm?.let { mixAd?.ecpm = it }
        }
    }

    class OppoRewardVideoAdWrapper(ad: RewardVideoAd?) : BaseAdWrapper<RewardVideoAd>(ad) {
        override fun destroy() {
            originAd?.destroyAd()
            super.destroy()
        }

        /**
         * Readiness comes from the SDK object, and an absent object counts as not ready.
         */
        override fun isReady(): Boolean {
            return originAd?.isReady ?: false
        }
    }

    override suspend fun showRewardedAd(parameters: ShowParams?, activity: Activity?, listener: RewardedListener?) {
        val mixAd = parameters?.getMixAd()
        if (mixAd == null) {
            listener?.onAdDisplayFailed(MixAdError.invalidParams(), null)
            return
        }
        val isBidding = mixAd.isBidding()
        val originAd = mixAd.adObject as? RewardVideoAd
        // Readiness is checked again at show time, so an ad that loaded but is no longer ready
        // fails with noAdData instead of calling showAd.
        if (originAd == null || !originAd.isReady) {
            listener?.onAdDisplayFailed(MixAdError.noAdData(), mixAd)
            return
        }
        if (isBidding) {
            // 回传ecpm 给广告sdk
            originAd.setBidECPM(originAd.ecpm)
            //竞胜通知
            originAd.notifyRankWin(originAd.ecpm - 1)
        }
        AdLogger.debug({ "✿✿✿✿ 正在显示Oppo${if (mixAd.isBidding()) "-Bidding" else "-瀑布流"}激励视频广告【slotId:${mixAd.slotId}】" }, TAG)
        withContext(Dispatchers.Main) {
            showRewardedAdOnMain(originAd)
        }
    }

    /**
     * RewardVideoAd.showAd().
     */
    private fun showRewardedAdOnMain(originAd: RewardVideoAd) {
        originAd.showAd()
    }

    /**
     * Oppo改造成Native自渲染返回.
     */
    override suspend fun loadNativeAd(parameters: AppOpenParams?, activity: Activity?, listener: MixAdListener?) {
        if (!RomUtils.isOppo()) {
            listener?.onAdLoadFailed(MixAdError.notInitialized())
            return
        }
        val adId = parameters?.getPid()
        val adSlot = parameters?.getAdSlot()
        val sid = adSlot?.getSid()
        val appContext = getApplicationContext(activity)
        if (adId.isNullOrEmpty() || sid.isNullOrEmpty() || appContext == null) {
            listener?.onAdLoadFailed(MixAdError.invalidParams())
            return
        }
        val isBidding = adSlot?.isBidding() ?: false
        AdLogger.debug({ "---> 正在加载Oppo${if (isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告【slotId:$sid】" }, TAG)
        // Unlike the other formats, no wrapper is created here. The MixAd only exists once
        // onAdSuccess wraps the first returned data item.
        val nativeAdvanceListener = OppoNativeAdListener(WeakReference<Context?>(appContext), adId, adSlot, listener)
        val nativeAdvanceAd = NativeAdvanceAd(appContext, sid, nativeAdvanceListener)
        nativeAdvanceAd.loadAd()
    }

    /**
     * Oppo回调返回.
     */
    class OppoNativeAdListener(wrAppContext: WeakReference<Context?>?, adId: String?, adSlot: AdSlot?,
        listener: MixAdListener?) : BaseAdListener<MixAdListener>(wrAppContext, adId, adSlot, listener), INativeAdvanceLoadListener, INativeAdvanceInteractListener {
        /**
         * 广告请求失败.
         * @param code
         * @param msg
         */
        override fun onAdFailed(code: Int, msg: String?) {
            handleLoadFailed {
                val mixAdError = MixAdError.create(code, msg)
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告加载错误【slotId:${slotId}】: $mixAdError" }, TAG)
                adapterListener?.onAdLoadFailed(mixAdError)
            }
        }

        /**
         * 广告请求成功.
         * @param result
         */
        override fun onAdSuccess(result: List<INativeAdvanceData?>?) {
            val dataList = result
            // Only the first item is used and the rest are ignored. A null list, an empty list or
            // a null first item all end in noAdData.
            val nativeAdData = dataList?.firstOrNull()
            if (nativeAdData == null) {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(MixAdError.noAdData())
                }
                return
            }
            // When createMixAd returns null, ad info and ecpm are skipped, but onAdLoaded is still
            // sent with the current mixAd.
            val ad = createMixAd(OppoNativeAdvanceDataWrapper(nativeAdData))
            if (ad != null) {
                ad.setAdInfo(createAdInfo(nativeAdData))
                ad.ecpm = nativeAdData.ecpm
            }
            AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告已加载【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
            adapterListener?.onAdLoaded(mixAd)
        }

        /**
         * 广告点击时触发.
         */
        override fun onClick() {
            handleClick {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告点击【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        /**
         * 广告展示错误时触发.
         * @param code
         * @param msg
         */
        override fun onError(code: Int, msg: String?) {
            // Errors that happen after loading are reported as display failures and carry the ad.
            handleDisplayFailed {
                val mixAdError = MixAdError.create(code, msg)
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告展示错误【slotId:${slotId}】: $mixAdError" }, TAG)
                adapterListener?.onAdDisplayFailed(mixAdError, mixAd)
            }
        }

        /**
         * 广告曝光时触发.
         */
        override fun onShow() {
            handleExposed {
                AdLogger.debug({ "Oppo${if (isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告展示【slotId:${slotId} | ecpm:${mixAd?.ecpm}】" }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        /**
         * This copies title and description, the first icon's URL when it is non-empty, every
         * image URL, and the compliance fields if present.
         */
        private fun createAdInfo(data: INativeAdvanceData): MixAd.AdInfo {
            val adInfo = MixAd.AdInfo()
            adInfo.title = data.title
            adInfo.description = data.desc
            if (!data.iconFiles.isNullOrEmpty()) {
                val iconFile = data.iconFiles?.first()
                if (!iconFile?.url.isNullOrEmpty()) {
                    adInfo.iconUrl = iconFile?.url
                }
            }
            val imageUrls: MutableList<String?> = ArrayList()
            // ifEmpty turns an empty list into null, so forEach is skipped. imageList is an empty
            // list either way. Null URLs are kept, so two images, one with no URL, give [url,
            // null].
            data.imgFiles?.ifEmpty { null }?.forEach { imgFile ->
                imageUrls.add(imgFile?.url)
            }
            adInfo.imageList = imageUrls
            val complianceInfo = data.complianceInfo
            if (complianceInfo != null) {
                val mixComplianceInfo = ComplianceInfo().apply {
                    this.appName = complianceInfo.appName
                    this.appVersion = complianceInfo.appVersion
                    this.developerName = complianceInfo.developerName
                }
                adInfo.complianceInfo = mixComplianceInfo
            }
            return adInfo
        }
    }

    class OppoNativeAdvanceDataWrapper(
        ad: INativeAdvanceData?
    ) : BaseAdWrapper<INativeAdvanceData>(ad) {
        /**
         * isReady and isValid both read the SDK's isAdValid, and an absent object reads as false.
         */
        override fun isReady(): Boolean {
            return originAd?.isAdValid ?: false
        }

        fun isValid(): Boolean {
            return originAd?.isAdValid ?: false
        }
    }

    /**
     * 自渲染方式绑定View.
     */
    override suspend fun bindNativeAd(parameters: NativeAdParams?, activity: Activity?, listener: MixAdListener?) {
        val mixAd = parameters?.getMixAd()
        // On a first bind the container is adView's parent. If adView already sits in a
        // NativeAdvanceContainer from an earlier bind, the container is that container's parent,
        // so a rebind replaces the old wrapper instead of nesting a new one.
        val container = parameters?.getViewHolderReference()?.get()?.adView?.parent
            ?.let { (it as? NativeAdvanceContainer)?.parent ?: it } as? ViewGroup
        val binder = parameters?.getViewHolderReference()?.get()
        // The ad, the resolved container and the view holder are all required; any missing one
        // gives invalidParams.
        if (mixAd == null || container == null || binder == null) {
            listener?.onAdDisplayFailed(MixAdError.invalidParams(), mixAd)
            return
        }
        val originAd = mixAd.adObject as? INativeAdvanceData
        if (originAd == null) {
            listener?.onAdDisplayFailed(MixAdError.noAdData(), mixAd)
            return
        }
        AdLogger.debug({ "✿✿✿✿ 正在注册Oppo${if (mixAd.isBidding()) "-Bidding" else "-瀑布流"}原生自渲染信息流广告【slotId:${mixAd.slotId}】" }, TAG)
        // This follows the same bidding rule as the show methods. The bid is the SDK ecpm, and the
        // win is reported at one below it.
        if (mixAd.isBidding()) {
            // 回传ecpm 给广告sdk
            originAd.setBidECPM(originAd.ecpm)
            //竞胜通知
            originAd.notifyRankWin(originAd.ecpm - 1)
        }
        // Both the container and adView's current parent are cleared. An Android View can have
        // only one parent, and adView must be detached before it is added to the new
        // NativeAdvanceContainer.
        container.removeAllViews()
        (binder.adView.parent as? ViewGroup)?.removeAllViews()
        //创建原生广告容器
        val nativeAdvanceContainer = NativeAdvanceContainer(activity)
        //添加原生广告布局
        nativeAdvanceContainer.addView(binder.adView, binder.adView.layoutParams)
        // The new container has to be in the layout before bindToView registers it with the SDK.
        container.addView(nativeAdvanceContainer)
        //注册view到原生广告容器，并实现广告交互
        val clickChildren: MutableList<View?> = ArrayList()
        clickChildren.add(binder.adView)
        if (binder.actionButton != null) {
            clickChildren.add(binder.actionButton)
        }
        clickChildren.add(binder.adView)
        // mixAd.adListener must be the OppoNativeAdListener from loadNativeAd. The unchecked cast
        // throws ClassCastException for any other type. The same instance then receives click,
        // show and error events.
        originAd.setInteractListener(mixAd.adListener as OppoNativeAdListener)
        originAd.bindToView(activity, nativeAdvanceContainer, clickChildren)
        // 13: 视频素材
        if (originAd.creativeType == 13 && binder.mediaContainer != null) {
            //当媒体资源为视频时，需要展示视频容器
            binder.mediaContainer?.visibility = View.VISIBLE
            // The media container is cleared before a fresh MediaView is added, so a rebind does
            // not stack several video views.
            binder.mediaContainer?.removeAllViews()
            val mediaView = MediaView(activity)
            binder.mediaContainer?.addView(mediaView)
            //注册视频容器
            originAd.bindMediaView(activity, mediaView, null)
        }
    }
}
