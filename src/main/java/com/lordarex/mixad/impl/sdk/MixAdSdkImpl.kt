package com.lordarex.mixad.impl.sdk

import android.content.Context
import com.google.gson.Gson
import com.lordarex.mixad.impl.mediation.MediationAdapterManager
import com.lordarex.mixad.impl.sdk.ads.AdsPositionResult
import com.lordarex.mixad.impl.sdk.ads.RequestState
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.adapter.MixAdapter
import com.lordarex.mixad.mediation.adapter.parameters.InitParams
import com.lordarex.mixad.sdk.MixAdConfig
import com.lordarex.mixad.sdk.MixAdSdk

/**
 * The app's ad mediation SDK: the positions, the adapters and the app's settings for the networks;
 * the instance exists while the SDK is initialized.
 */
class MixAdSdkImpl private constructor(
    val context: Context,
    val heyZapConfig: HeyZapConfig,
    val adMode: Int,
) {
    private val configManager = AdConfigManager()
    private var initialized = false
    val mediationAdapterManager = MediationAdapterManager(this)

    fun configManager(): AdConfigManager = configManager

    /**
     * Reads the positions file of config (at the first start only), then makes and starts the
     * adapters of the networks that have an app id there and are neither running nor starting; returns the
     * networks whose adapter failed to start.
     */
    internal suspend fun start(config: MixAdConfig): Set<String> {
        if (!initialized) {
            val result = try {
                context.assets.open(config.assetsFileName ?: "").bufferedReader().use {
                    Gson().fromJson(it, AdsPositionResult::class.java)
                }
            } catch (e: Exception) {
                AdLogger.w({ "广告位配置读取失败:${e.message}" })
                null
            }
            configManager.updateFromResult(result, if (result == null) RequestState.ERROR else RequestState.SUCCESS)
        }
        val failed = mutableSetOf<String>()
        val running = mediationAdapterManager.mediationAdapters.map { it.adUnionProvider }
        val adapters = mediationAdapterManager.createMediationAdapters(configManager.unionAppIds, config.adapterClasses - running)
        for ((union, adapter) in adapters) {
            adapter.initialize(InitParams(configManager.unionAppIds?.get(union)), null) { status, message ->
                if (status == MixAdapter.InitializationStatus.INITIALIZED_SUCCESS) {
                    mediationAdapterManager.addMediationAdapter(adapter)
                } else {
                    AdLogger.w({ "$union 初始化失败:$message" })
                    mediationAdapterManager.getNeedInitializeAdapters().remove(union)
                    failed.add(union)
                }
            }
        }
        initialized = true
        return failed
    }

    fun destroy() {
        mediationAdapterManager.mediationAdapters.forEach { it.onDestroy() }
        mediationAdapterManager.mediationAdapters.clear()
        if (instance === this) {
            instance = null
        }
    }

    companion object {
        private var instance: MixAdSdkImpl? = null

        fun initialize(context: Context, heyZapConfig: HeyZapConfig, adMode: Int): MixAdSdkImpl {
            return MixAdSdkImpl(context, heyZapConfig, adMode).also { instance = it }
        }

        fun getInstance(): MixAdSdkImpl? = instance

        /**
         * True once a start of the SDK has made its adapters.
         */
        fun isInitialized(): Boolean = instance?.initialized == true

        fun getVersion(): String = MixAdSdk.VERSION

        /**
         * 2 turns the SDK's networks off; any other mode lets them run.
         */
        fun getAdMode(): Int = instance?.adMode ?: 0

        fun getHeyZapConfig(): HeyZapConfig = instance?.heyZapConfig ?: HeyZapConfig()
    }
}

/**
 * Privacy mode, debug mode, the device ids the ad networks may read, and whether the app's channel
 * is a clean ad channel, on which some networks load no ads.
 */
class HeyZapConfig(
    private val privacyMode: Boolean = true,
    val oaid: String = "",
    val macAddress: String = "",
    val imei: String = "",
    val androidId: String = "",
    private val debug: Boolean = false,
    private val cleanChannel: Boolean = false,
) {
    fun isPrivacyMode(): Boolean = privacyMode

    fun isDebug(): Boolean = debug

    fun isCleanChannel(): Boolean = cleanChannel
}
