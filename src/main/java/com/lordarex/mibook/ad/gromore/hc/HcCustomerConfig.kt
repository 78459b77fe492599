package com.lordarex.mibook.ad.gromore.hc

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.noah.api.GlobalConfig
import com.noah.api.NoahSdk
import com.noah.api.NoahSdkConfig

class HcCustomerConfig : MediationCustomInitLoader() {
    companion object {
        internal val TAG = "TTMediationSDK_" + HcCustomerConfig::class.java.simpleName
    }
    /**
     * Fixed strings, whatever the context or map.
     */
    override fun getBiddingToken(context: Context?, map: Map<String, Any>?) = "bidding token"

    override fun getNetworkSdkVersion() = NoahSdk.getSdkVersionName()

    override fun getSdkInfo(context: Context?, hashMap: Map<String, Any>?): String {
        return "sdk info"
    }

    override fun initializeADN(
        context: Context?, config: MediationCustomInitConfig?, hashMap: Map<String, Any>?
    ) {
        // Runs on the IO thread, so this method returns before the SDK is ready. Success is
        // signalled from the background task.
        GromoreAdManager.runOnIO {
            try {
                // Falls back to the app's context when none is given. If neither is an
                // Application, it returns without signalling success.
                val application =
                    (context?.applicationContext ?: CommonProvider.getAppContext() ?: return@runOnIO) as? Application
                        ?: return@runOnIO
                val appId = config?.appId

                val configBuilder = NoahSdkConfig.Builder()
                configBuilder.setAppKey(appId)
                // Device identifiers come from the ad SDK's config. Both getDeviceId
                // overloads return the same id whatever the slot. IMEI and OAID2 are always empty.
                configBuilder.setOuterSettings(object : NoahSdkConfig.NoahOuterSettings() {
                    override fun getDeviceId(telephonyManager: TelephonyManager?) =
                        MixAdSdkImpl.getHeyZapConfig().imei

                    @SuppressLint("MissingPermission")
                    override fun getDeviceId(telephonyManager: TelephonyManager?, slot: Int) =
                        MixAdSdkImpl.getHeyZapConfig().imei

                    @SuppressLint("MissingPermission")
                    override fun getImei(telephonyManager: TelephonyManager?) = ""

                    @SuppressLint("MissingPermission")
                    override fun getImei(telephonyManager: TelephonyManager?, slot: Int) = ""

                    override fun getOAID() = MixAdSdkImpl.getHeyZapConfig().oaid

                    override fun getOAID2() = ""
                })

                NoahSdk.init(application, configBuilder.build(), GlobalConfig.Builder().build())
                AdLogger.debug({ "Hc initialized" }, TAG)
                // Reached only when NoahSdk.init does not throw. Any exception is reported as an
                // init failure instead.
                callInitSuccess()
            } catch (e: Exception) {
                callInitFail(-1, e.message)
            }
        }
    }
}
