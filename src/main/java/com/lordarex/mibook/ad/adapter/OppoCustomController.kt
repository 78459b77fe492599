/*
 * Provides the OPPO ad SDK's privacy controller, switched by one clean-channel flag. When the flag
 * is set, location, Wi-Fi state, Android ID, external writes and the alist switch are all turned
 * off. Phone state is always refused. Device identifiers are read from the MixAdSdkImpl config at
 * each call.
 */
package com.lordarex.mibook.ad.adapter

import com.heytap.msp.mobad.api.MobCustomController
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl

class OppoCustomController(private val isCleanAdChannel: Boolean) : MobCustomController() {
    override fun alist(): Boolean {
        return !isCleanAdChannel
    }

    /**
     * This returns false whatever the channel, unlike the other permission checks, which follow
     * the flag.
     */
    override fun isCanUsePhoneState(): Boolean {
        return false
    }

    override fun getDevImei(): String? {
        return MixAdSdkImpl.getHeyZapConfig().imei
    }

    override fun isCanUseWriteExternal(): Boolean {
        return !isCleanAdChannel
    }

    override fun getAndroidId(): String? {
        return MixAdSdkImpl.getHeyZapConfig().androidId
    }

    override fun isCanUseLocation(): Boolean {
        return !isCleanAdChannel
    }

    override fun getMacAddress(): String? {
        return MixAdSdkImpl.getHeyZapConfig().macAddress
    }

    override fun isCanUseWifiState(): Boolean {
        return !isCleanAdChannel
    }

    override fun isCanUseAndroidId(): Boolean {
        return !isCleanAdChannel
    }
}
