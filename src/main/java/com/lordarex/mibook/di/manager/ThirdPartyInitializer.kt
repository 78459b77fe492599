/*
 * Starts the app's third-party services once: ad mediation, analytics, crash reporting, WeChat and
 * vendor push. initAppServices sets its guard flag and, when the config enables ads, runs
 * initAdSdk synchronously. It then launches the other SDK setups in an AppScope coroutine.
 * initAdSdk registers adapters by key, adds device-specific ones, picks the ad positions asset and
 * hands the config to MixAdSdk, whose result goes to MediationInitCallback. initPushChannels is
 * separate and has its own flag.
 */
package com.lordarex.mibook.di.manager

import android.content.Context

import com.maritan.libweixin.WXAPIManager
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.coroutine.AppScope
import com.lordarex.libsupport.RomUtils
import com.lordarex.mibook.ad.adapter.BQTMediationAdapter
import com.lordarex.mibook.ad.adapter.DMMediationAdapter
import com.lordarex.mibook.ad.adapter.DXMediationAdapter
import com.lordarex.mibook.ad.adapter.GDTMediationAdapter
import com.lordarex.mibook.ad.adapter.GromoreMediationAdapter
import com.lordarex.mibook.ad.adapter.KSMediationAdapter
import com.lordarex.mibook.ad.adapter.QMMediationAdapter
import com.lordarex.mibook.ad.adapter.SigmobMediationAdapter
import com.lordarex.mibook.ad.adapter.TTMediationAdapter
import com.lordarex.mibook.ad.adapter.ToBidMediationAdapter
import com.lordarex.mibook.application.AdSdkDelegate
import com.lordarex.mibook.bug.BugCatcher
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mibook.mvvm.appopen.manager.AppOpenAdManager
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.sdk.MixAdConfig
import com.lordarex.mixad.sdk.MixAdSdk
import com.umeng.commonsdk.UMConfigure

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hilt gives one instance per component, so the flags below are shared by every caller that
 * injects it.
 */
@Singleton
class ThirdPartyInitializer @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Guards only initAppServices; initAdSdk checks the SDK's own state instead.
     */
    private var initialized = false
    private var pushInitialized = false

    // 初始化广告 SDK
    fun initAdSdk() {
        // Returns early when the SDK already reports itself initialized, so a direct call after
        // initAppServices does not rebuild the config.
        if (MixAdSdkImpl.isInitialized()) return

        val builder = MixAdConfig.builder()

        // 注册常用的中介 Adapter
        builder.addAdapter("GM", GromoreMediationAdapter::class.java)
        builder.addAdapter("CSJ", TTMediationAdapter::class.java)
        builder.addAdapter("GDT", GDTMediationAdapter::class.java)
        builder.addAdapter("BQT", BQTMediationAdapter::class.java)
        builder.addAdapter("KS", KSMediationAdapter::class.java)
        builder.addAdapter("SIGMOB", SigmobMediationAdapter::class.java)
        builder.addAdapter("DX", DXMediationAdapter::class.java)
        builder.addAdapter("QM", QMMediationAdapter::class.java)
        builder.addAdapter("TOBID", ToBidMediationAdapter::class.java)

        // 根据机型动态注册特定的 Adapter
        if (RomUtils.isHuawei()) {
            // Vendor adapters are registered by class name rather than class literal, so this file
            // holds no compile-time reference to them.
            builder.addAdapterByName("HW", "com.lordarex.mibook.ad.adapter.HWMediationAdapter")
        }
        if (RomUtils.isXiaomi()) {
            builder.addAdapterByName("MI", "com.lordarex.mibook.ad.adapter.MiMediationAdapter")
        }
        if (RomUtils.isOppo()) {
            builder.addAdapterByName("OPPO", "com.lordarex.mibook.ad.adapter.OppoMediationAdapter")
        }
        if (RomUtils.isVivo()) {
            builder.addAdapterByName("VIVO", "com.lordarex.mibook.ad.adapter.VivoMediationAdapter")
        }
        // DM is the only adapter gated by app config rather than by device.
        if(!CommonProvider.getAppConfigManager().isDmAdDisabled()) {
            builder.addAdapter("DM", DMMediationAdapter::class.java)
        }
        // 配置广告位文件
        if (CommonProvider.getAppConfigManager().isDebugMode) {
            // Debug builds load a different positions asset than release builds.
            builder.setAdPositionsAsset("ad_positions.json")
        } else {
            builder.setAdPositionsAsset("qm_ad_positions.json")
        }

        // Init uses CommonProvider's app context rather than the injected context.
        builder
            .build()
            .let { MixAdSdk.with(CommonProvider.getAppContext()).setDelegate(AdSdkDelegate()).init(it, MediationInitCallback())
            }

    }

    // 初始化统计、崩溃收集等第三方 SDK
    fun initAppServices() {
        if (initialized) return
        // The flag is set before any work, so a second call returns even while the first call's
        // coroutine is still running.
        initialized = true
        if (CommonProvider.getAppConfigManager().isAdSdkEnabled()) {
            initAdSdk()
        }
        // 在协程中异步初始化
        AppScope.launch {
            // These run in order inside the coroutine, after initAppServices has returned; the ad
            // SDK above has already started by then.
            UMConfigure.init(context, "YOUR_UMENG_APP_KEY", CommonProvider.getAppConfigManager().getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null)
            BugCatcher.getInstance().start()
            WXAPIManager.getInstance().init(context, CommonProvider.getWxKey())
            // Only creates the singleton; the returned instance is not kept.
            AppOpenAdManager.getInstance(context)
        }
    }

    // 初始化不同厂商的推送通道
    fun initPushChannels() {
        if (!pushInitialized) {
            pushInitialized = true
            AppProvider.getPushManager().createNotificationChannel()
            // Only the first matching branch runs, so OnePlus and Realme devices get Oppo push. A
            // device matching no branch gets just the notification channel.
            if (RomUtils.isHuawei()) {
                AppProvider.getPushManager().setupHuaWeiPush("YOUR_HUAWEI_PUSH_APP_ID")
            } else if (RomUtils.isVivo()) {
                AppProvider.getPushManager().setupVivoPush()
            } else if (RomUtils.isOppo()
                || RomUtils.isOnePlus() || RomUtils.isRealme()
            ) {
                AppProvider.getPushManager().setupOppoPush(
                    "YOUR_OPPO_PUSH_APP_KEY", "YOUR_OPPO_PUSH_APP_SECRET"
                )
            } else if (RomUtils.isXiaomi()) {
                AppProvider.getPushManager().setupMiPush("YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY")
            } else if (RomUtils.isHonor()) {
                AppProvider.getPushManager().setupHonorPush()
            }
        }
    }

    // 广告 SDK 初始化回调
    class MediationInitCallback : MixAdSdk.InitCallback {
        override fun onInitFailed(failedSet: Set<String>) {
            // Sorting keeps the event name stable, so a failed set of {"KS","GDT"} always logs
            // "初始化失败:GDT_KS".
            EventLogger.logEvent(CommonProvider.getAppContext(), "初始化失败:" + failedSet.sorted().joinToString("_"))
        }

        override fun onInitSuccess(version: String, code: Int) {
            // Records the version from MixAdSdkImpl, not the version parameter.
            BugCatcher.getInstance().putCustomData("mediation", MixAdSdkImpl.getVersion())
            // If no app view model exists yet, the notification is skipped.
            AppProvider.getAppViewModel()?.onAdSdkInitialized()
        }
    }


}
