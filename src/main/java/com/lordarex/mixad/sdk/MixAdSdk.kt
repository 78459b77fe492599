package com.lordarex.mixad.sdk

import android.app.Application
import android.content.Context
import com.lordarex.mixad.impl.sdk.HeyZapConfig
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.sdk.utils.MixSdkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * The app's entry to its ad mediation: MixAdSdk.with(context).setDelegate(..).init(config, callback)
 * reads the positions, makes and starts the adapters, and tells the callback.
 */
class MixAdSdk private constructor(context: Context) {
    private val appContext = context.applicationContext
    private var delegate: Delegate? = null
    private var sdkImpl: MixAdSdkImpl? = null
    private var started = false

    fun setDelegate(delegate: Delegate): MixAdSdk {
        this.delegate = delegate
        return this
    }

    fun init(config: MixAdConfig, callback: InitCallback?) {
        (appContext as? Application)?.let { MixSdkUtils.register(it) }
        // The SDK starts once: a later config only adds the networks that are not running yet.
        val impl = sdkImpl?.takeIf { started }
            ?: MixAdSdkImpl.initialize(appContext, delegate?.getHeyZapConfig() ?: HeyZapConfig(), delegate?.getAdMode() ?: 0)
        sdkImpl = impl
        started = true
        scope.launch {
            val failed = impl.start(config)
            configVersion.incrementAndGet()
            if (failed.isNotEmpty()) {
                callback?.onInitFailed(failed)
            }
            callback?.onInitSuccess(VERSION, impl.mediationAdapterManager.mediationAdapters.size)
        }
    }

    /**
     * The started SDK; before init, one without positions or adapters.
     */
    fun sdkImpl(): MixAdSdkImpl =
        sdkImpl ?: MixAdSdkImpl.initialize(appContext, HeyZapConfig(), 0).also { sdkImpl = it }

    /**
     * What the app tells the SDK: the device ids and privacy mode, and the ad mode.
     */
    interface Delegate {
        fun getHeyZapConfig(): HeyZapConfig

        fun getAdMode(): Int
    }

    interface InitCallback {
        fun onInitSuccess(version: String, count: Int)

        fun onInitFailed(failedSet: Set<String>)
    }

    companion object {
        const val VERSION = "1.0"

        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        private var instance: MixAdSdk? = null
        private val configVersion = AtomicInteger(0)
        private val token = AtomicReference<String?>(null)
        private val channel = AtomicReference<String?>(null)

        @JvmStatic
        fun with(context: Context): MixAdSdk =
            instance ?: synchronized(this) { instance ?: MixAdSdk(context).also { instance = it } }

        /**
         * Rises each time positions are read; ad positions made before rebuild their strategy.
         */
        @JvmStatic
        fun configVersion(): AtomicInteger = configVersion

        /**
         * The ad switch token and the channel the ads were loaded under; a change drops them.
         */
        @JvmStatic
        fun token(): AtomicReference<String?> = token

        @JvmStatic
        fun channel(): AtomicReference<String?> = channel
    }
}
