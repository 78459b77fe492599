/*
 * Loads and shows one shared app-open ad for both cold and warm starts, through a single manager
 * instance from getInstance. Construction registers the mediation adapters and starts the ad SDK;
 * when it succeeds, sdkInitialized is set and readyEvent fires, and until then loading and showing
 * do nothing. Background and foreground hooks preload the ad and decide whether to notify the
 * caller or launch AppOpenRestartActivity. AdListener sends SDK events to whichever callback is
 * current, clears adLoading, sets adExposed and retries a failed display once. Calling reset()
 * between sessions clears the session state and switches logged event names to the warm-start
 * label.
 */
package com.lordarex.mibook.mvvm.appopen.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.ad.adapter.BQTMediationAdapter
import com.lordarex.mibook.ad.adapter.DMMediationAdapter
import com.lordarex.mibook.ad.adapter.DXMediationAdapter
import com.lordarex.mibook.ad.adapter.GDTMediationAdapter
import com.lordarex.mibook.ad.adapter.GromoreMediationAdapter
import com.lordarex.mibook.ad.adapter.HCMediationAdapter
import com.lordarex.mibook.ad.adapter.KSMediationAdapter
import com.lordarex.mibook.ad.adapter.MentaMediationAdapter
import com.lordarex.mibook.ad.adapter.MsMediationAdapter
import com.lordarex.mibook.ad.adapter.PtgMediationAdapter
import com.lordarex.mibook.ad.adapter.SigmobMediationAdapter
import com.lordarex.mibook.ad.adapter.TTMediationAdapter
import com.lordarex.mibook.ad.adapter.UmengMediationAdapter
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.appopen.activity.AppOpenRestartActivity
import com.lordarex.mibook.mvvm.base.SingleLiveEvent
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.ads.MixAppOpenAd

import com.lordarex.libsupport.RomUtils

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import com.lordarex.mibook.application.AdSdkDelegate

import com.lordarex.libmars.utils.LogUtil

import com.lordarex.mixad.sdk.MixAdConfig
import com.lordarex.mixad.sdk.MixAdSdk

import com.lordarex.mixad.mediation.listener.MixAdListener

import com.lordarex.mixad.mediation.MixAdError

import com.lordarex.mibook.lib.model.utils.EventLogger

class AppOpenAdManager(context: Context) {

    /**
     * Set only in onInitSuccess. While it is false, loadAdIfNeeded and showAdIfReady return early.
     */
    private var sdkInitialized = false

    /**
     * Blocks overlapping loads. It is set before load() and cleared by onAdLoaded, by
     * onAdLoadFailed, or when onAppForeground launches the restart activity.
     */
    private var adLoading = false

    /**
     * Only reset() clears it. Until then showAdIfReady returns early and onAppForeground does not
     * report a ready ad.
     */
    private var adExposed = false

    /**
     * The single receiver of ad events. setCallback and showAdIfReady replace it, and reset()
     * clears it, so events arriving after reset reach no one.
     */
    private var callback: AppOpenAdCallback? = null

    /**
     * Held weakly so the singleton does not keep the screen alive. Only the display-failure retry
     * reads it.
     */
    private var activityRef: WeakReference<Activity>? = null

    private var viewGroupRef: WeakReference<ViewGroup>? = null

    /**
     * Cleared by onAppBackground. While false, showAdIfReady logs nothing and does not show a
     * ready ad.
     */
    private var appForeground = true

    /**
     * Starts true and only reset() sets it false, so every start after the first reset is logged
     * as warm.
     */
    private var coldStart = true

    /**
     * A one-shot permit. showAdIfReady re-arms it, and compareAndSet(true, false) allows exactly
     * one retry per call.
     */
    private val retryAllowed = AtomicBoolean(true)

    /**
     * Marks that a retry display is in progress, so onAdDisplayed can log the retry's success
     * once.
     */
    private val retrying = AtomicBoolean(false)

    private val readyEvent = SingleLiveEvent<Unit>()

    /**
     * The same object as readyEvent, so outside observers see the post from onInitSuccess.
     */
    val publicReadyEvent = readyEvent

    /**
     * Created before appOpenAd, so the lazy initializer can attach it.
     */
    private val adListener = AdListener(context)

    /**
     * The ad object is created on first use, and the listener is attached once at that point.
     */
    private val appOpenAd by lazy {
        MixAppOpenAd.getOrCreate(context, "splash").apply {
            setListener(adListener)
        }
    }

    /**
     * Prefixed to every logged ad event name.
     */
    private val startType
        get() = if (coldStart) "冷启" else "热启"

    init {
        // 配置初始化
        val builder = MixAdConfig.builder()
        // Each adapter is registered under a short key. Vendor-specific adapters below are passed
        // by class name and added only when RomUtils reports a matching device.
        builder.addAdapter("GM", GromoreMediationAdapter::class.java)
        builder.addAdapter("CSJ", TTMediationAdapter::class.java)
        builder.addAdapter("GDT", GDTMediationAdapter::class.java)
        builder.addAdapter("BQT", BQTMediationAdapter::class.java)
        builder.addAdapter("KS", KSMediationAdapter::class.java)
        builder.addAdapter("DM", DMMediationAdapter::class.java)
        builder.addAdapter("PTG", PtgMediationAdapter::class.java)
        builder.addAdapter("MS", MsMediationAdapter::class.java)
        builder.addAdapter("SIGMOB", SigmobMediationAdapter::class.java)
        builder.addAdapter("DX", DXMediationAdapter::class.java)
        builder.addAdapter("MENTA", MentaMediationAdapter::class.java)
        builder.addAdapter("HC", HCMediationAdapter::class.java)
        builder.addAdapter("UMENG", UmengMediationAdapter::class.java)

        // 集成MI
        if (RomUtils.isXiaomi()) {
            builder.addAdapterByName("MI", "com.lordarex.mibook.ad.adapter.MiMediationAdapter")
        }
        // 集成HW
        if (RomUtils.isHuawei()) {
            builder.addAdapterByName("HW", "com.lordarex.mibook.ad.adapter.HWMediationAdapter")
        }
        // 集成OPPO
        if (RomUtils.isOppo()) {
            builder.addAdapterByName("OPPO", "com.lordarex.mibook.ad.adapter.OppoMediationAdapter")
        }
        // 集成VIVO
        if (RomUtils.isVivo()) {
            builder.addAdapterByName("VIVO", "com.lordarex.mibook.ad.adapter.VivoMediationAdapter")
        }

        // vivo包集成单独的广告位配置文件
        if (CommonProvider.getAppConfigManager().isVivoPackage()) {
            builder.setAdPositionsAsset("ad_positions_vivo.json")
        } else {
            builder.setAdPositionsAsset("qm_ad_positions.json")
        }
        val config = builder.build()

        // SDK初始化
        MixAdSdk.with(context)
            .setDelegate(AdSdkDelegate())
            .init(config, object : MixAdSdk.InitCallback {
                // postValue lets the readiness signal be posted from whatever thread the SDK calls
                // back on.
                override fun onInitSuccess(version: String, count: Int) {
                    sdkInitialized = true
                    readyEvent.postValue(Unit)
                }

                // On failure only the count is logged. sdkInitialized stays false, so later load
                // and show calls are skipped.
                override fun onInitFailed(failedSet: Set<String>) {
                    EventLogger.logEvent(context, "初始化失败数量:${failedSet.size}")
                }
            })

    }

    companion object {
        @Volatile
        private var instance: AppOpenAdManager? = null

        fun getInstance(context: Context): AppOpenAdManager {
            return instance ?: synchronized(this) {
                instance ?: AppOpenAdManager(context).also { instance = it }
            }
        }
    }

    /**
     * Ends a show session: pending events lose their receiver, a later show is allowed again, and
     * the start type becomes warm.
     */
    fun reset() {
        callback = null
        adLoading = false
        adExposed = false
        coldStart = false
    }

    fun isSdkInitialized(): Boolean = sdkInitialized

    /**
     * Loads only for users who are not ad-free, after SDK init, when no load is running and no ad
     * is cached. For example, a second call made before onAdLoaded sees adLoading true and
     * returns.
     */
    fun loadAdIfNeeded() {
        if (AppProvider.getUserManager().isAdFree()) {
            return
        }
        if (!sdkInitialized || adLoading || appOpenAd.isReady()) {
            return
        }
        EventLogger.logAdEvent(
            CommonProvider.getAppContext(),
            "${startType}_加载"
        )
        adLoading = true
        appOpenAd.load()
    }

    /**
     * Preloads while the app is hidden, so an ad can be ready by the next foreground.
     */
    fun onAppBackground() {
        LogUtil.debug { "adtag onAppBackground" }
        appForeground = false
        loadAdIfNeeded()
    }

    /**
     * Ad-free users only get an account refresh. Otherwise a waiting, unshown, ready ad triggers
     * onAdLoaded, and failing that restartAppOpen launches the restart activity.
     */
    fun onAppForeground(context: Context, restartAppOpen: Boolean) {
        LogUtil.debug { "adtag onAppForeground" }
        appForeground = true

        if (AppProvider.getUserManager().isAdFree()) {
            AppProvider.getAppViewModel()?.refreshAccountInfo(false)
            return
        }

        if (callback != null && !adExposed && appOpenAd.isReady()) {
            LogUtil.debug { "adtag InForeground true" }
            callback?.onAdLoaded()
        } else if (restartAppOpen) {
            LogUtil.debug { "adtag restartAppOpen" }
            // Cleared before the restart screen opens, so its show flow can start a new load.
            adLoading = false

            val intent = Intent(context, AppOpenRestartActivity::class.java)
            // NEW_TASK is needed because the given context may not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    fun setCallback(appOpenAdCallback: AppOpenAdCallback) {
        callback = appOpenAdCallback
    }

    /**
     * The callback and references are stored before the early returns, so a call made before SDK
     * init still receives later events.
     */
    fun showAdIfReady(
        activity: FragmentActivity,
        viewGroup: ViewGroup?,
        callback: AppOpenAdCallback
    ) {
        this.callback = callback
        // Each call re-arms the single display retry.
        retryAllowed.set(true)
        retrying.set(false)
        activityRef = WeakReference(activity)
        viewGroupRef = WeakReference(viewGroup)

        AdLogger.debug {
            "appopen isSdkInitialized:${isSdkInitialized()} onAdExposed:$adExposed onAppForeground:$appForeground"
        }

        if (!sdkInitialized || adExposed) {
            return
        }
        if (appOpenAd.isReady()) {
            // A ready ad is shown in the container only while the app is in the foreground.
            // Otherwise the call logs and shows nothing.
            if (appForeground) {
                EventLogger.logAdEvent(
                    CommonProvider.getAppContext(),
                    "${startType}_预曝光"
                )
                appOpenAd.showInContainer(activity, viewGroup)
            }
        } else {
            // When nothing is cached, show() is called and then a load is started.
            appOpenAd.show()
            loadAdIfNeeded()
        }
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    interface AppOpenAdCallback {
        fun onAdHidden() {}
        fun onAdFailed() {}
        fun onAdShown() {}
        fun onAdClicked() {}
        fun onAdLoaded() {}
    }

    /**
     * An inner class, so it can read and update the manager's flags and current callback.
     */
    inner class AdListener(private val context: Context) : MixAdListener {
        override fun onAdClicked(ad: MixAd?) {
            callback?.onAdClicked()
        }

        /**
         * On the first failure, if the activity and container are still alive, it refreshes the ad
         * and shows it again when ready, returning without onAdFailed. A second failure fails
         * compareAndSet, so onAdFailed is called.
         */
        override fun onAdDisplayFailed(ad: MixAd?, error: MixAdError?) {
            EventLogger.logAdEvent(
                context,
                "${startType}_曝光失败_${ad?.union}_${error?.code}_${error?.message}"
            )

            // 首次曝光失败时刷新广告并重试一次
            if (retryAllowed.compareAndSet(true, false)) {
                val activity = activityRef?.get()
                val viewGroup = viewGroupRef?.get()
                if (activity != null && viewGroup != null) {
                    appOpenAd.refreshAd()
                    if (appOpenAd.isReady()) {
                        EventLogger.logAdEvent(
                            CommonProvider.getAppContext(),
                            "${startType}_曝光失败_重试_${ad?.union}"
                        )
                        retrying.set(true)
                        appOpenAd.showInContainer(activity, viewGroup)
                        return
                    }
                }
            }
            callback?.onAdFailed()
        }

        override fun onAdDisplayed(ad: MixAd?) {
            EventLogger.logAdEvent(
                CommonProvider.getAppContext(),
                "${startType}_曝光"
            )
            // compareAndSet logs the retry's success only once and clears the flag.
            if (retrying.compareAndSet(true, false)) {
                EventLogger.logAdEvent(
                    CommonProvider.getAppContext(),
                    "${startType}_曝光失败_重试成功"
                )
            }

            // Set before the callback runs, so a showAdIfReady call from inside onAdShown returns
            // early.
            adExposed = true
            callback?.onAdShown()
        }

        override fun onAdHidden(ad: MixAd?) {
            callback?.onAdHidden()
        }

        override fun onAdLoadFailed(error: MixAdError?) {
            EventLogger.logAdEvent(
                CommonProvider.getAppContext(),
                "${startType}_加载失败_${error?.code}_${error?.message}"
            )
            // The caller is notified before adLoading is cleared. A load started from inside this
            // callback is therefore skipped.
            callback?.onAdFailed()
            adLoading = false
        }

        override fun onAdLoaded(ad: MixAd?) {
            EventLogger.logAdEvent(
                CommonProvider.getAppContext(),
                "${startType}_加载成功"
            )
            // Here too adLoading is still true during the callback, so loadAdIfNeeded called from
            // it does nothing.
            callback?.onAdLoaded()
            adLoading = false
        }
    }
}
