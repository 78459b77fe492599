package com.lordarex.mixad.impl.sdk

/**
 * The app's ad mediation SDK; the instance exists while the SDK is initialized.
 */
class MixAdSdkImpl private constructor(val heyZapConfig: HeyZapConfig, val adMode: Int) {

    fun destroy() {
        if (instance === this) {
            instance = null
        }
    }

    companion object {
        private var instance: MixAdSdkImpl? = null

        fun initialize(heyZapConfig: HeyZapConfig, adMode: Int): MixAdSdkImpl {
            return MixAdSdkImpl(heyZapConfig, adMode).also { instance = it }
        }

        fun getInstance(): MixAdSdkImpl? = instance

        /**
         * 2 turns the SDK's networks off; any other mode lets them run.
         */
        fun getAdMode(): Int = instance?.adMode ?: 0

        fun getHeyZapConfig(): HeyZapConfig = instance?.heyZapConfig ?: HeyZapConfig()
    }
}

/**
 * Privacy mode and the device ids the ad networks may read.
 */
class HeyZapConfig(
    private val privacyMode: Boolean = true,
    val oaid: String = "",
    val macAddress: String = "",
    val imei: String = "",
    val androidId: String = "",
) {
    fun isPrivacyMode(): Boolean = privacyMode
}
