/*
 * Initializes the Xiaomi ad SDK as a custom network for the openadsdk mediation SDK. The work runs
 * on an IO thread. On devices that are not Xiaomi it reports success at once. Otherwise it calls
 * MimoSdk.init with the application context and the privacy-mode flag from the shared config, then
 * sets the debug flag. The version, SDK info and bidding token methods return fixed strings.
 */
package com.lordarex.mibook.ad.gromore.mi

import android.content.Context
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.lordarex.libsupport.RomUtils
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.miui.zeus.mimo.sdk.MimoSdk

class MiCustomerConfig : MediationCustomInitLoader() {

    //实现小米adn的初始化
    override fun initializeADN(
        context: Context?,
        initConfig: MediationCustomInitConfig?,
        extra: Map<String, Any>?
    ) {
        GromoreAdManager.runOnIO {
            //初始化ADN的sdk
            if (!RomUtils.isXiaomi()) {
                // Non-Xiaomi devices report success without calling MimoSdk at all.
                callInitSuccess()
                return@runOnIO
            }
            val appContext: Context? = context?.getApplicationContext() ?: CommonProvider.getAppContext()
            // With no context from either source, the method returns without reporting success or
            // failure.
            if (appContext == null) {
                return@runOnIO
            }
            try {
                // The privacy-mode flag is read before init and passed to MiCustomerInitCallback.
                val config = MixAdSdkImpl.getHeyZapConfig().isPrivacyMode()
                // Init failures reach mediation through MiCustomerInitErrorCallback. A thrown
                // exception is logged and reported as an init failure.
                MimoSdk.init(appContext, MiCustomerInitCallback(config), MiCustomerInitErrorCallback(this))
                // Enable this if its testing environment
                MimoSdk.setDebugOn(MixAdSdkImpl.getHeyZapConfig().isDebug())
            } catch (e: Exception) {
                AdLogger.debug(
                    { "MiAdSdk failed to initialize with error: ${e.message}" },
                    TAG
                )
                // Only exceptions thrown synchronously by init or setDebugOn reach this point, and
                // they are reported with code -1.
                callInitFail(-1, e.message)
            }
        }
    }

    //设置非竞价模式下的ADN版本号
    override fun getNetworkSdkVersion(): String {
        // Fixed version string, returned whatever SDK is installed.
        return "5.3.4"
    }

    override fun getSdkInfo(context: Context?, extra: Map<String, Any>?): String {
        return "sdk info"
    }

    override fun getBiddingToken(context: Context?, extra: Map<String, Any>?): String {
        return "bidding token"
    }

    companion object {
        internal val TAG: String = "TTMediationSDK_${MiCustomerConfig::class.java.simpleName}"
    }

}
