/*
 * Connects the mediation layer to the Vlion ad SDK for splash, interstitial, rewarded video and
 * native feed ads. Each load method checks its parameters, builds a VlionSlotConfig and creates
 * the SDK ad, then hands results back through a per-format listener that extends AdListenerBase.
 * The MixAd that the listener creates wraps the SDK object; later show, bind and loss calls pull
 * that object back out with getAdObject and a safe cast. In bidding, the win price goes to the SDK
 * at show time, and the loss price goes in sendLossNotification. Init state lives in the companion
 * object, so every adapter instance shares it.
 */
package com.lordarex.mibook.ad.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.View
import cn.vlion.ad.inland.base.adapter.VlionBidderSource
import cn.vlion.ad.inland.base.adapter.VlionLossReason
import cn.vlion.ad.inland.base.natives.VlionNativeADEventListener
import cn.vlion.ad.inland.base.natives.VlionNativeAdvert
import cn.vlion.ad.inland.base.util.init.VlionPrivateController
import cn.vlion.ad.inland.base.util.init.VlionSdkConfig
import cn.vlion.ad.inland.core.config.VlionAdError
import cn.vlion.ad.inland.core.config.VlionSlotConfig
import cn.vlion.ad.inland.core.init.VlionSDk
import cn.vlion.ad.inland.core.interstitial.VlionInterstitialAd
import cn.vlion.ad.inland.core.interstitial.VlionInterstitialListener
import cn.vlion.ad.inland.core.natives.VlionNativeADListener
import cn.vlion.ad.inland.core.natives.VlionNativeAd
import cn.vlion.ad.inland.core.reward.VlionRewardVideoListener
import cn.vlion.ad.inland.core.reward.VlionRewardedVideoAd
import cn.vlion.ad.inland.core.splash.VlionSplashAd
import cn.vlion.ad.inland.core.splash.VlionSplashListener
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.adapter.MixAdFormat
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.sdk.utils.MixSdkUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lordarex.mixad.mediation.adapter.AdapterError
import com.lordarex.mixad.mediation.adapter.MediationAdapter
import com.lordarex.mixad.mediation.adapter.AdLoader
import com.lordarex.mixad.mediation.adapter.AdShower
import com.lordarex.mixad.mediation.adapter.LossNotifier
import com.lordarex.mixad.mediation.adapter.NativeBinder
import com.lordarex.mixad.mediation.adapter.listeners.AdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.AdListenerBase
import com.lordarex.mixad.mediation.adapter.listeners.InterstitialAdapterListener
import com.lordarex.mixad.mediation.adapter.listeners.RewardedAdapterListener
import com.lordarex.mixad.mediation.adapter.parameters.BindParams
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.mediation.adapter.parameters.LoadParams
import com.lordarex.mixad.mediation.adapter.parameters.ShowParams
import com.lordarex.mixad.sdk.view.AdViewHolder
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mixad.mediation.MixAdWrapper
import com.lordarex.mixad.mediation.ComplianceInfo

class MentaMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : MediationAdapter(mixAdSdkImpl, adUnionProvider), NativeBinder, LossNotifier, AdShower, AdLoader {

    /**
     * Maps a network code string to the SDK's VlionBidderSource; for example "GDT" gives
     * YouLiangHui, while null, "" or an unknown code such as "ABC" falls back to OtherReason.
     */
    private fun getAdnName(source: String?): VlionBidderSource {
        // The empty check runs before the when, so a null source never reaches the string
        // matching.
        if (TextUtils.isEmpty(source)) {
            return VlionBidderSource.OtherReason
        }
        return when (source) {
            "HW" -> VlionBidderSource.HuaWei
            "KS" -> VlionBidderSource.KuaiShou
            "BQT" -> VlionBidderSource.BaiDu
            "CSJ" -> VlionBidderSource.ChuanShanJia
            "GDT" -> VlionBidderSource.YouLiangHui
            "OPPO" -> VlionBidderSource.Oppo
            "VIVO" -> VlionBidderSource.Vivo
            else -> VlionBidderSource.OtherReason
        }
    }

    /**
     * Runs SDK setup once for each process-wide init cycle and reports the result through
     * completionListener on every path: success, failure or skipped.
     */
    override suspend fun initialize(
        parameters: InitParams?,
        activity: Activity?,
        completionListener: MixAdapter.CompletionListener?
    ) {
        // compareAndSet lets only one caller move the shared flag from false to true. Calls that
        // overlap or come later take the skip branch instead of starting the SDK a second time.
        if (initialized.compareAndSet(false, true)) {
            status = MixAdapter.InitializationStatus.INITIALIZING
            try {
                val context = getApplicationContext(activity)

                if (context == null) {
                    // The flag is reset on failure, so a later initialize call can try again
                    // rather than being skipped for good.
                    initialized.set(false)
                    status = MixAdapter.InitializationStatus.INITIALIZED_FAILURE
                    completionListener?.onComplete(status, "null context")
                    return
                }

                // Personalized ads are turned off whenever the host config is in privacy mode.
                val personalizedEnabled = !MixAdSdkImpl.getHeyZapConfig().isPrivacyMode()
                // A missing app id becomes an empty string rather than aborting init.
                val appId = parameters?.getAppId() ?: ""

                val vlionSdkConfig =
                    VlionSdkConfig.Builder().setAppId(appId)
                        .setAppKey("")
                        .setEnableLog(MixAdSdkImpl.getHeyZapConfig().isDebug())
                        .setPrivateController(object : VlionPrivateController() {
                        })
                        .build()

                // The personalization state is set before VlionSDk.init runs.
                VlionSDk.setPersonalizedAdState(personalizedEnabled)

                // The application context is cast to Application because the SDK init call takes
                // an Application.
                VlionSDk.init(context.applicationContext as Application, vlionSdkConfig)

                AdLogger.info {
                    "Menta初始化成功"
                }

                status = MixAdapter.InitializationStatus.INITIALIZED_SUCCESS
                completionListener?.onComplete(status, null)
            } catch (ex: Exception) {
                val error = ex.message

                AdLogger.info {
                    "Menta初始化异常:${error}"
                }

                initialized.set(false)
                status = MixAdapter.InitializationStatus.INITIALIZED_FAILURE
                completionListener?.onComplete(status, error)
            }
        } else {
            AdLogger.info {
                "Menta初始化跳过"
            }

            // The skip path reports whatever shared status is current. That can still be
            // INITIALIZING if another call has not finished yet.
            completionListener?.onComplete(status, null)
        }
    }

    override fun getAdapterVersion(): String {
        return ADAPTER_VERSION
    }

    override fun getSdkVersion(): String? {
        return VlionSDk.getSdkVersionName()
    }

    /**
     * Clears the shared status and init flag, so the next initialize call goes through full setup
     * again.
     */
    override fun onDestroy() {
        status = null
        initialized.set(false)
    }

    /**
     * Loads a splash ad sized to the full screen. The result arrives later through
     * MentaAppOpenAdListener, not as a return value.
     */
    override suspend fun loadAppOpenAd(
        parameters: LoadParams?,
        activity: Activity?,
        mixAdapterListener: AdapterListener?
    ) {
        val provider = parameters?.getPid()
        val adSlot = parameters?.getAdSlot()
        val slotId = adSlot?.sid
        val context = getApplicationContext(activity)

        // A null or empty pid, a null or empty slot id, or a missing context ends the load at once
        // with invalidParams.
        if (provider.isNullOrEmpty() || slotId.isNullOrEmpty() || context == null) {
            mixAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        val bidding = adSlot?.isBidding == true
        AdLogger.debug({
            "Menta${if (bidding) "-Bidding" else ""}开屏广告开始加载【adnId:${slotId}】"
        }, TAG)

        // The slot size comes from the screen metrics; for example, a 1080x2400 screen gives
        // setSize(1080f, 2400f).
        val screenWidth = CommonProvider.getDisplayMetricsManager().getScreenWidth()
        val screenHeight = CommonProvider.getDisplayMetricsManager().getScreenHeight()
        val vlionSlotConfig =
            VlionSlotConfig.Builder()
                .setSlotID(slotId)
                .setSize(screenWidth.toFloat(), screenHeight.toFloat())
                .setTolerateTime(5f)
                .setImageScale(2)
                .build()
        val splashAd = VlionSplashAd(context, vlionSlotConfig)

        val adListener = MentaAppOpenAdListener(
            WeakReference(context), provider, adSlot, mixAdapterListener
        )
        // The MixAd wrapping the splash object is created before loading starts, so load callbacks
        // can read mixAd and its ad object.
        adListener.createMixAd(MentaSplashAdWrapper(splashAd))

        // The listener is attached before loadAd, so load results reach it.
        splashAd.setVlionSplashListener(adListener)
        splashAd.loadAd()
    }

    /**
     * Shows a loaded splash ad inside the host container view that ShowParams refers to.
     */
    override suspend fun showAppOpenAd(
        parameters: ShowParams?,
        activity: Activity?,
        mixAdapterListener: AdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        val hostViewHolder = parameters?.getContainerReference()
        val hostView = hostViewHolder?.get()

        // The container comes from a reference; if it has already been cleared, this counts as
        // invalid parameters.
        if (parameters == null || mixAd == null || hostView == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }

        // The safe cast turns a MixAd holding some other kind of ad object into an invalidAd
        // failure instead of a crash.
        val splashAd = mixAd.getAdObject() as? VlionSplashAd

        if (splashAd == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
            return
        }

        // For bidding ads, the win price and the winning network are reported to the SDK just
        // before display. Non-bidding ads already reported a zero price when they loaded.
        if (mixAd.isBidding()) {
            val bidFloor = parameters.getBidPrice()
            val bidderSource = getAdnName(parameters.getBidderName())
            splashAd.notifyWinPrice(bidFloor, bidderSource)
        }

        AdLogger.debug({
            "Menta${if (mixAd.isBidding()) "-Bidding" else ""}开屏广告展示【adnId:${mixAd.getSlotId()} ${mixAd.getEcpm()}】"
        }, TAG)

        // showAd touches views, so it is moved onto the main dispatcher.
        withContext(Dispatchers.Main) {
            splashAd.showAd(hostView)
        }
    }

    /**
     * Loads an interstitial ad with a fixed 300x400 slot size. Unlike the other formats, the SDK
     * object is built from an Activity, not the application context.
     */
    override suspend fun loadInterstitialAd(
        parameters: LoadParams?, activity: Activity?,
        mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val provider = parameters?.getPid()
        val adSlot = parameters?.getAdSlot()
        val slotId = adSlot?.sid
        val context = getApplicationContext(activity)

        if (provider.isNullOrEmpty() || slotId.isNullOrEmpty() || context == null) {
            mixInterstitialAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        var currentActivity = activity
        // When the given activity is judged invalid, the current app activity is used instead; if
        // none exists, loading stops with noActivity.
        if (isActivityInvalid(activity)) {
            currentActivity = MixSdkUtils.getCurrentAppActivity()
            if (currentActivity == null) {
                mixInterstitialAdapterListener?.onAdLoadFailed(AdapterError.noActivity())
                return
            }
        }

        val bidding = adSlot?.isBidding == true
        AdLogger.debug({
            "Menta${if (bidding) "-Bidding" else ""}插屏广告加载【adnId:${slotId}】"
        }, TAG)

        val width = 300f
        val height = 400f

        val vlionSlotConfig =
            VlionSlotConfig.Builder()
                .setSlotID(slotId)
                .setSize(width, height)
                .setTolerateTime(5f)
                .setImageScale(2)
                .build()
        val interstitialAd =
            VlionInterstitialAd(currentActivity, vlionSlotConfig)

        val adListener = MentaInterstitialAdListener(
            WeakReference<Context>(currentActivity), provider, adSlot, mixInterstitialAdapterListener
        )
        // The wrapper MixAd is created before the listener is attached and before loadAd, for the
        // same reason as in the splash path.
        adListener.createMixAd(MentaInterstitialAdWrapper(interstitialAd))

        interstitialAd.setVlionInterstitialListener(adListener)
        interstitialAd.loadAd()
    }

    /**
     * Shows an interstitial. For bidding ads, the win price is reported first, then showAd runs on
     * the main dispatcher with the passed activity.
     */
    override suspend fun showInterstitialAd(
        parameters: ShowParams?,
        activity: Activity?, mixInterstitialAdapterListener: InterstitialAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()

        if (parameters == null || mixAd == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), null)
            return
        }

        val adsFullScreen = mixAd.getAdObject() as? VlionInterstitialAd

        if (adsFullScreen == null) {
            mixInterstitialAdapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
            return
        }

        AdLogger.debug({
            "Menta${if (mixAd.isBidding()) "-Bidding" else ""}插屏广告展示【adnId:${mixAd.getSlotId()} ${mixAd.getEcpm()}】"
        }, TAG)

        if (mixAd.isBidding()) {
            val bidFloor = parameters.getBidPrice()
            val bidderSource = getAdnName(parameters.getBidderName())
            adsFullScreen.notifyWinPrice(bidFloor, bidderSource)
        }

        withContext(Dispatchers.Main) {
            adsFullScreen.showAd(activity)
        }
    }

    /**
     * Loads a rewarded video with a fixed 1080x1920 slot size, built from the application context.
     */
    override suspend fun loadRewardedAd(
        parameters: LoadParams?, activity: Activity?,
        mixRewardedAdapterListener: RewardedAdapterListener?
    ) {
        val provider = parameters?.getPid()
        val adSlot = parameters?.getAdSlot()
        val slotId = adSlot?.sid
        val context = getApplicationContext(activity)

        if (provider.isNullOrEmpty() || slotId.isNullOrEmpty() || context == null) {
            mixRewardedAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        val bidding = adSlot?.isBidding == true
        AdLogger.debug({
            "Menta${if (bidding) "-Bidding" else ""}激励广告开始加载【adnId:${slotId}】"
        }, TAG)

        val width = 1080f
        val height = 1920f

        val vlionSlotConfig =
            VlionSlotConfig.Builder()
                .setSlotID(slotId)
                .setSize(width, height)
                .setTolerateTime(5f)
                .setImageScale(2)
                .build()
        val rewardVideoAd = VlionRewardedVideoAd(context, vlionSlotConfig)

        val adListener = MentaRewardedAdListener(
            WeakReference(context), provider, adSlot, mixRewardedAdapterListener
        )
        // The rewarded MixAd exists before loading, so onAdLoadSuccess can set its eCPM and read
        // the SDK object.
        adListener.createMixAd(MentaRewardedVideoAdWrapper(rewardVideoAd))

        rewardVideoAd.setVlionRewardVideoListener(adListener)
        rewardVideoAd.loadAd()
    }

    /**
     * Shows a rewarded video. The reward outcome is reported later, when the ad is closed or
     * skipped, through MentaRewardedAdListener.
     */
    override suspend fun showRewardedAd(
        parameters: ShowParams?,
        activity: Activity?,
        mixRewardedAdapterListener: RewardedAdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()

        if (parameters == null || mixAd == null) {
            mixRewardedAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), null)
            return
        }

        val rewardVideoAd = mixAd.getAdObject() as? VlionRewardedVideoAd

        if (rewardVideoAd == null) {
            mixRewardedAdapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
            return
        }

        AdLogger.debug({
            "Menta${if (mixAd.isBidding()) "-Bidding" else ""}激励广告展示【adnId:${mixAd.getSlotId()} ${mixAd.getEcpm()}】"
        }, TAG)

        if (mixAd.isBidding()) {
            val bidFloor = parameters.getBidPrice()
            val bidderSource = getAdnName(parameters.getBidderName())
            rewardVideoAd.notifyWinPrice(bidFloor, bidderSource)
        }

        withContext(Dispatchers.Main) {
            rewardVideoAd.showAd(activity)
        }
    }

    /**
     * Requests one native feed ad at 640x360. Unlike the other formats, no MixAd is created here;
     * MentaNativeAdListener creates it once an advert arrives.
     */
    override suspend fun loadNativeAd(
        parameters: LoadParams?, activity: Activity?,
        mixAdapterListener: AdapterListener?
    ) {
        val provider = parameters?.getPid()
        val adSlot = parameters?.getAdSlot()
        val slotId = adSlot?.sid
        val context = getApplicationContext(activity)

        if (provider.isNullOrEmpty() || slotId.isNullOrEmpty() || context == null) {
            mixAdapterListener?.onAdLoadFailed(AdapterError.invalidParams())
            return
        }

        val bidding = adSlot?.isBidding == true
        AdLogger.debug({
            "Menta${if (bidding) "-Bidding" else ""}信息流广告加载【adnId:${slotId}】"
        }, TAG)

        val vlionSlotConfig =
            VlionSlotConfig.Builder()
                .setSlotID(slotId)
                .setTolerateTime(5f)
                .setSize(640f, 360f)
                .setImageScale(2)
                .build()

        VlionNativeAd.fetchFeedsAd(
            context, vlionSlotConfig, MentaNativeAdListener(
                WeakReference(context), provider, adSlot, mixAdapterListener
            )
        )
    }

    /**
     * Puts a loaded native advert into the host's view holder and registers which views count for
     * clicks and exposure.
     */
    override suspend fun bindNativeAd(
        parameters: BindParams?,
        activity: Activity?,
        mixAdapterListener: AdapterListener?
    ) {
        val mixAd = parameters?.getMixAd()
        val adViewHolderReference = parameters?.getViewHolderReference()
        val adViewHolder = adViewHolderReference?.get()

        if (parameters == null || mixAd == null || adViewHolder == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidParams(), mixAd)
            return
        }

        val nativeAdvert = mixAd.getAdObject() as? VlionNativeAdvert

        if (nativeAdvert == null) {
            mixAdapterListener?.onAdDisplayFailed(AdapterError.invalidAd(), mixAd)
            return
        }

        AdLogger.debug({
            "Menta${if (mixAd.isBidding()) "-Bidding" else ""}原生信息流绑定广告【adnId:${mixAd.getSlotId()} ${mixAd.getEcpm()}】"
        }, TAG)

        // As with the full-screen formats, the bidding win price is reported when the ad is bound,
        // before the views are registered.
        if (mixAd.isBidding()) {
            val bidFloor = parameters.getBidPrice()
            val bidderSource = getAdnName(parameters.getBidderName())
            nativeAdvert.notifyWinPrice(bidFloor, bidderSource)
        }

        // The ad root view is always clickable; the action button is added only when the holder
        // has one.
        val clickViews = mutableListOf<View>(adViewHolder.getAdView())
        adViewHolder.getActionButton()?.let {
            clickViews.add(it)
        }

        // The media container is made visible and filled only when the SDK returns a media view.
        // removeAllViews first keeps a reused container from stacking old ad views.
        adViewHolder.getMediaContainer()?.let {
            val nativeAdView = nativeAdvert.getNativeMediaAdView()
            if (nativeAdView != null) {
                it.visibility = View.VISIBLE
                it.removeAllViews()
                it.addView(nativeAdView)
            }
        }

        // The listener stored on the MixAd is the same MentaNativeAdListener that received the
        // load. Passing it here routes exposure, click and close events back to that listener.
        val adListener = mixAd.getAdListener() as MentaNativeAdListener
        nativeAdvert.registerNativeView(
            activity,
            adViewHolder.getAdView(),
            clickViews,
            null,
            ArrayList(),
            adListener
        )
    }

    /**
     * Tells the SDK that a bidding ad lost, picking the SDK call by the lost ad's format. Formats
     * other than the four checked below are ignored.
     */
    override fun sendLossNotification(lossAd: MixAd?, winAd: MixAd?) {
        if (lossAd == null) {
            return
        }
        // Without a winning ad, the lost ad's own eCPM is the base price.
        val winCpm = if (winAd != null) winAd.getEcpm() else lossAd.getEcpm()
        // The loss price reported is 1.1 times the base, truncated. For example, a winner eCPM of
        // 100 gives 110, and 95 gives 104 (104.5 truncated).
        val lossCpm = (winCpm * 1.1).toInt()

        if (lossAd.type == MixAdFormat.REWARD_VIDEO.type) {
            AdLogger.info { "Menta激励竞败广告【adnId:${lossAd.getSlotId()} ${lossAd.getEcpm()}】" }
            val rewardVideoAd = lossAd.getAdObject() as? VlionRewardedVideoAd
            // The winner's union code is mapped to a bidder source; a null winner gives
            // OtherReason.
            val bidderSource = getAdnName(winAd?.getUnion())
            rewardVideoAd?.notifyWinPriceFailure(lossCpm, bidderSource, VlionLossReason.BidFailure)
        } else if (lossAd.type == MixAdFormat.INTERSTITIAL.type) {
            AdLogger.info { "Menta插屏竞败广告【adnId:${lossAd.getSlotId()} ${lossAd.getEcpm()}】" }
            val interstitialAd = lossAd.getAdObject() as? VlionInterstitialAd
            val bidderSource = getAdnName(winAd?.getUnion())
            interstitialAd?.notifyWinPriceFailure(lossCpm, bidderSource, VlionLossReason.BidFailure)
        } else if (lossAd.type == MixAdFormat.SPLASH.type) {
            AdLogger.info { "Menta开屏竞败广告【adnId:${lossAd.getSlotId()} ${lossAd.getEcpm()}】" }
            val splashAd = lossAd.getAdObject() as? VlionSplashAd
            val bidderSource = getAdnName(winAd?.getUnion())
            splashAd?.notifyWinPriceFailure(lossCpm, bidderSource, VlionLossReason.BidFailure)
        } else if (lossAd.type == MixAdFormat.NATIVE.type) {
            AdLogger.info { "Menta信息流竞败广告【adnId:${lossAd.getSlotId()} ${lossAd.getEcpm()}】" }
            val nativeAdvert = lossAd.getAdObject() as? VlionNativeAdvert
            val bidderSource = getAdnName(winAd?.getUnion())
            nativeAdvert?.notifyWinPriceFailure(lossCpm, bidderSource, VlionLossReason.BidFailure)
        }
    }

    /**
     * Turns splash SDK callbacks into mediation listener calls. Close and skip both end by
     * destroying the splash object.
     */
    class MentaAppOpenAdListener(
        weakReferenceContext: WeakReference<Context>?, pid: String?,
        adSlot: AdSlot?, listener: AdapterListener?
    ) : AdListenerBase<AdapterListener>(
        weakReferenceContext, pid, adSlot,
        listener
    ),
        VlionSplashListener {
        override fun onAdClick() {
            handleClick {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}开屏广告点击【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onAdClose() {
            handleHidden {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}开屏广告关闭【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdHidden(mixAd)

                val splashAd = mixAd?.getAdObject() as? VlionSplashAd
                splashAd?.destroy()
            }
        }

        override fun onAdExposure() {
            handleExposed {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}开屏广告曝光【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdLoadFailure(vlionAdError: VlionAdError?) {
            handleLoadFailed {
                // The SDK error code is a string. "1002" becomes 1002, while a null or non-numeric
                // code becomes 0, and the SDK message is passed through.
                adapterListener?.onAdLoadFailed(AdapterError(vlionAdError?.code?.toIntOrNull() ?: 0, vlionAdError?.msg))
            }
        }

        /**
         * Stores the load price as the eCPM, truncated to an int; for example, 12.9 becomes 12.
         */
        override fun onAdLoadSuccess(price: Double) {
            mixAd?.setEcpm(price.toInt())
            val splashAd = mixAd?.getAdObject() as? VlionSplashAd
            // For non-bidding ads, a zero price with OtherReason is sent right after load. Bidding
            // ads wait and send the real price at show time.
            if (!isBidding) splashAd?.notifyWinPrice(0.0, VlionBidderSource.OtherReason)

            AdLogger.debug({
                "Menta${if (isBidding) "-Bidding" else ""}开屏广告已加载【slotId:${slotId}${mixAd?.getEcpm()}"
            }, TAG)

            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdRenderFailure(vlionAdError: VlionAdError?) {
            // The render flag is cleared before the display failure is reported, so the ad no
            // longer counts as rendered.
            isRendered = false
            handleDisplayFailed {
                adapterListener?.onAdDisplayFailed(AdapterError(vlionAdError?.code?.toIntOrNull() ?: 0, vlionAdError?.msg), mixAd)
            }
        }

        override fun onAdRenderSuccess() {
            // Setting isRendered is the only effect of a render success besides the log; no
            // mediation callback fires until exposure.
            isRendered = true

            AdLogger.debug({
                "Menta${if (isBidding) "-Bidding" else ""}开屏广告加载渲染成功【slotId:${this.slotId}${
                    this.mixAd?.getEcpm()
                }"
            }, TAG)
        }

        override fun onAdShowFailure(vlionAdError: VlionAdError?) {
            handleDisplayFailed {
                adapterListener?.onAdDisplayFailed(AdapterError(vlionAdError?.code?.toIntOrNull() ?: 0, vlionAdError?.msg), mixAd)
            }
        }

        /**
         * A skip is handled like a close: the ad is reported hidden and then destroyed.
         */
        override fun onAdSkip() {
            handleHidden {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}开屏广告跳过【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdHidden(mixAd)

                val splashAd = mixAd?.getAdObject() as? VlionSplashAd
                splashAd?.destroy()
            }
        }
    }

    /**
     * Turns interstitial SDK callbacks into mediation listener calls. Closing reports both hidden
     * and interstitial-dismissed before the SDK object is destroyed.
     */
    class MentaInterstitialAdListener(
        weakReferenceContext: WeakReference<Context>?,
        pid: String?, adSlot: AdSlot?,
        listener: InterstitialAdapterListener?
    ) : AdListenerBase<InterstitialAdapterListener>(
        weakReferenceContext, pid, adSlot,
        listener
    ),
        VlionInterstitialListener {
        /**
         * Same load handling as the splash listener: the eCPM is the truncated price, and
         * non-bidding ads get an immediate zero-price win notice.
         */
        override fun onAdLoadSuccess(price: Double) {
            mixAd?.setEcpm(price.toInt())
            val adsFullScreen = mixAd?.getAdObject() as? VlionInterstitialAd
            if (!isBidding) adsFullScreen?.notifyWinPrice(0.0, VlionBidderSource.OtherReason)

            AdLogger.debug({
                "Menta${if (isBidding) "-Bidding" else ""}插屏广告已加载【slotId:${
                    this.slotId
                }${this.mixAd?.getEcpm()}"
            }, TAG)

            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdLoadFailure(vlionAdError: VlionAdError?) {
            handleLoadFailed {
                adapterListener?.onAdLoadFailed(AdapterError(vlionAdError?.code?.toIntOrNull() ?: 0, vlionAdError?.msg))
            }
        }

        override fun onAdRenderSuccess() {
            isRendered = true

            AdLogger.debug({
                "Menta${if (isBidding) "-Bidding" else ""}${this.slotId
                }${this.mixAd?.getEcpm()}"
            }, TAG)
        }

        override fun onAdRenderFailure(vlionAdError: VlionAdError?) {
            isRendered = false
            handleDisplayFailed {
                adapterListener?.onAdDisplayFailed(AdapterError(vlionAdError?.code?.toIntOrNull() ?: 0, vlionAdError?.msg), mixAd)
            }
        }

        override fun onAdShowFailure(vlionAdError: VlionAdError?) {
            handleDisplayFailed {
                adapterListener?.onAdDisplayFailed(AdapterError(vlionAdError?.code?.toIntOrNull() ?: 0, vlionAdError?.msg), mixAd)
            }
        }

        override fun onAdExposure() {
            handleExposed {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}插屏广告曝光【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdClick() {
            handleClick {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}插屏广告点击【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onAdClose() {
            handleHidden {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}插屏广告关闭【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdHidden(mixAd)

                // The dismissal is always reported with true, right after the hidden event.
                adapterListener?.onInterstitialDismissed(true, mixAd)

                val adsFullScreen = mixAd?.getAdObject() as? VlionInterstitialAd
                adsFullScreen?.destroy()
            }
        }
    }

    /**
     * Turns rewarded video SDK callbacks into mediation listener calls and tracks whether a reward
     * was granted before the ad closed.
     */
    class MentaRewardedAdListener(
        weakReferenceContext: WeakReference<Context>?,
        pid: String?, adSlot: AdSlot?, listener: RewardedAdapterListener?
    ) : AdListenerBase<RewardedAdapterListener>(
        weakReferenceContext, pid, adSlot,
        listener
    ),
        VlionRewardVideoListener {
        /**
         * Starts false and becomes true only in onAdReward. A video closed or skipped before that
         * callback is reported as not rewarded.
         */
        private var rewardVerify = false

        override fun onAdLoadSuccess(price: Double) {
            mixAd?.setEcpm(price.toInt())
            val rewardedVideoAd = mixAd?.getAdObject() as? VlionRewardedVideoAd
            if (!isBidding) rewardedVideoAd?.notifyWinPrice(0.0, VlionBidderSource.OtherReason)

            AdLogger.debug({
                "Menta${if (isBidding) "-Bidding" else ""}${
                    this.slotId
                }${this.mixAd?.getEcpm()}"
            }, TAG)

            adapterListener?.onAdLoaded(mixAd)
        }

        override fun onAdLoadFailure(vlionAdError: VlionAdError?) {
            handleLoadFailed {
                adapterListener?.onAdLoadFailed(AdapterError(vlionAdError?.code?.toIntOrNull() ?: 0, vlionAdError?.msg))
            }
        }

        override fun onAdRenderSuccess() {
            isRendered = true

            AdLogger.debug({
                "Menta${if (isBidding) "-Bidding" else ""}${
                    this.slotId
                }${this.mixAd?.getEcpm()}"
            }, TAG)
        }

        override fun onAdRenderFailure(vlionAdError: VlionAdError?) {
            isRendered = false
            handleDisplayFailed {
                adapterListener?.onAdDisplayFailed(AdapterError(vlionAdError?.code?.toIntOrNull() ?: 0, vlionAdError?.msg), mixAd)
            }
        }

        override fun onAdShowFailure(vlionAdError: VlionAdError?) {
            handleDisplayFailed {
                adapterListener?.onAdDisplayFailed(AdapterError(vlionAdError?.code?.toIntOrNull() ?: 0, vlionAdError?.msg), mixAd)
            }
        }

        override fun onAdExposure() {
            handleExposed {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}激励广告曝光【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onAdClick() {
            handleClick {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}激励广告点击【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onVideoStart() {
        }

        override fun onVideoCompleted() {
        }

        /**
         * Skip and close run the same sequence: hidden, then rewarded-closed with the current
         * reward flag, then destroy.
         */
        override fun onAdVideoSkip() {
            handleHidden {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}激励广告跳过【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdHidden(mixAd)

                adapterListener?.onRewardedAdClosed(rewardVerify, mixAd)

                val rewardedVideoAd = mixAd?.getAdObject() as? VlionRewardedVideoAd
                rewardedVideoAd?.destroy()
            }
        }

        override fun onAdClose() {
            handleHidden {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}激励广告关闭【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdHidden(mixAd)

                adapterListener?.onRewardedAdClosed(rewardVerify, mixAd)

                val rewardedVideoAd = mixAd?.getAdObject() as? VlionRewardedVideoAd
                rewardedVideoAd?.destroy()
            }
        }

        /**
         * This only records the reward. The mediation layer learns of it when the ad closes or is
         * skipped.
         */
        override fun onAdReward() {
            rewardVerify = true
        }

        override fun onAdPlayFailure(vlionAdError: VlionAdError?) {
        }
    }

    /**
     * Acts both as the load listener for fetchFeedsAd and as the event listener later passed to
     * registerNativeView, so one instance sees an ad from load through close.
     */
    class MentaNativeAdListener(
        weakReferenceContext: WeakReference<Context>?,
        pid: String?, adSlot: AdSlot?, listener: AdapterListener?
    ) : AdListenerBase<AdapterListener>(
        weakReferenceContext, pid, adSlot,
        listener
    ),
        VlionNativeADListener, VlionNativeADEventListener {
        override fun onAdLoadSuccess(nativeAdvert: VlionNativeAdvert?) {
            val nativeAdData = nativeAdvert?.getVlionNativeAdData()

            // A success callback without an advert or without its ad data is treated as a load
            // failure with noAdData.
            if (nativeAdvert == null || nativeAdData == null) {
                handleLoadFailed {
                    adapterListener?.onAdLoadFailed(AdapterError.noAdData())
                }
                return
            }

            // The MixAd is created only here, on success. Its ad info comes from the advert's
            // data, and its eCPM is the data price truncated to an int.
            val mixAd = createMixAd(MentaNativeAdvertWrapper(nativeAdvert))
            mixAd?.adInfo = createAdInfo(nativeAdvert)
            mixAd?.setEcpm(nativeAdData.getPrice().toInt())

            AdLogger.debug({
                "Menta${if (isBidding) "-Bidding" else ""}原生信息流广告加载成功【slotId:${
                    this.slotId
                }${this.mixAd?.getEcpm()}"
            }, TAG)

            adapterListener?.onAdLoaded(this.mixAd)
        }

        override fun onAdLoadFailure(vlionAdError: VlionAdError?) {
            handleLoadFailed {
                adapterListener?.onAdLoadFailed(AdapterError(vlionAdError?.code?.toIntOrNull() ?: 0, vlionAdError?.msg))
            }
        }

        override fun onExposure() {
            handleExposed {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}信息流广告曝光【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdDisplayed(mixAd)
            }
        }

        override fun onClick() {
            handleClick {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}信息流广告点击【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdClicked(mixAd)
            }
        }

        override fun onClose() {
            handleHidden {
                AdLogger.debug({
                    "Menta${if (isBidding) "-Bidding" else ""}信息流广告关闭【adnId:${slotId} ${mixAd?.getEcpm()}】"
                }, TAG)
                adapterListener?.onAdHidden(mixAd)

                val nativeAdvert = mixAd?.getAdObject() as? VlionNativeAdvert
                nativeAdvert?.destroy()
            }
        }

        /**
         * Copies the display fields and the optional compliance details from the SDK's ad data
         * into a MixAd.AdInfo.
         */
        private fun createAdInfo(nativeAdvert: VlionNativeAdvert): MixAd.AdInfo {
            val adInfo = MixAd.AdInfo()
            val adData = nativeAdvert.getVlionNativeAdData()

            adInfo.setTitle(adData.getTitle())
            adInfo.setDescription(adData.getDescription())
            // The source is always set to an empty string, not taken from the ad data.
            adInfo.setSource("")
            adInfo.setBrandUrl(adData.getBrandUrl())
            adInfo.setImageList(adData.getImgList())

            // 4 is the video ad type: size comes from the video instead of the image
            if (adData.getVlionNativeType() == 4) {
                adInfo.setWidth(adData.getVideoWidth())
                adInfo.setHeight(adData.getVideoHeight())
            } else {
                adInfo.setWidth(adData.getImageWidth())
                adInfo.setHeight(adData.getImageHeight())
            }

            // Compliance info is copied only when the SDK supplies it; otherwise the AdInfo keeps
            // no compliance object.
            val complianceInfoOrigin = adData.getComplianceInfo()

            if (complianceInfoOrigin != null) {
                val complianceInfo = ComplianceInfo()
                complianceInfo.setAppName(complianceInfoOrigin.appName)
                complianceInfo.setAppVersion(complianceInfoOrigin.appVersion)
                complianceInfo.setDeveloperName(complianceInfoOrigin.developerName)
                complianceInfo.setPermissionUrl(complianceInfoOrigin.permissionUrl)
                complianceInfo.setPrivacyUrl(complianceInfoOrigin.privacyUrl)
                complianceInfo.setFunctionDescUrl(complianceInfoOrigin.functionDescUrl)
                adInfo.setComplianceInfo(complianceInfo)
            }

            return adInfo
        }
    }

    /**
     * Splash wrapper: readiness also needs isRendered to be exactly true, so a null or false value
     * keeps it not ready. Destroying it destroys the SDK object before the base cleanup.
     */
    class MentaSplashAdWrapper(origin: VlionSplashAd?) :
        MixAdWrapper<VlionSplashAd>(origin) {
        override fun isReady(): Boolean {
            return super.isReady() && isRendered == true
        }

        override fun destroy() {
            getOriginAd()?.destroy()
            super.destroy()
        }
    }

    /**
     * Interstitial wrapper with the same rendered-readiness rule, destroying the SDK object before
     * the base cleanup.
     */
    class MentaInterstitialAdWrapper(origin: VlionInterstitialAd?) :
        MixAdWrapper<VlionInterstitialAd>(origin) {
        override fun isReady(): Boolean {
            return super.isReady() && isRendered == true
        }

        override fun destroy() {
            getOriginAd()?.destroy()
            super.destroy()
        }
    }

    /**
     * Rewarded video wrapper with the same rendered-readiness rule, destroying the SDK object
     * before the base cleanup.
     */
    class MentaRewardedVideoAdWrapper(origin: VlionRewardedVideoAd?) :
        MixAdWrapper<VlionRewardedVideoAd>(origin) {
        override fun isReady(): Boolean {
            return super.isReady() && isRendered == true
        }

        override fun destroy() {
            getOriginAd()?.destroy()
            super.destroy()
        }
    }

    /**
     * Native wrapper: readiness keeps the base rule, and destroying it releases the SDK advert
     * first.
     */
    class MentaNativeAdvertWrapper(origin: VlionNativeAdvert?) :
        MixAdWrapper<VlionNativeAdvert>(origin) {
        override fun destroy() {
            getOriginAd()?.destroy()
            super.destroy()
        }

        /**
         * The ad counts as a video ad whenever its data has a non-empty video URL; a null advert,
         * null data or null URL all give false.
         */
        override fun isFilterVideoAd(): Boolean {
            return !TextUtils.isEmpty(getOriginAd()?.getVlionNativeAdData()?.getVideoUrl())
        }
    }

    companion object {
        var TAG: String = MentaMediationAdapter::class.java.simpleName

        private const val ADAPTER_VERSION = "1.0"

        /**
         * Held in the companion object, so every adapter instance in the process shares one init
         * flag.
         */
        @JvmStatic
        private val initialized = AtomicBoolean()

        /**
         * The shared init status; initialize and onDestroy update it, and it is read back on the
         * skip path.
         */
        @JvmStatic
        var status: MixAdapter.InitializationStatus? = null
    }
}
