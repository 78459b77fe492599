/*
 * Answers the Ptg SDK's privacy questions for this app. Every isAllowSDK switch returns the
 * inverse of isCleanAdChannel, so a clean channel forbids them all and any other channel allows
 * them all. The one exception is write-external, which is always refused. Device identifiers are
 * always supplied from the ad SDK config, whatever the channel. IP and the two Ali values are
 * always empty strings.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.ptg.adsdk.lib.interf.PtgCustomController
import kotlin.ReplaceWith

/**
 * Ptg SDK 隐私控制，纯净广告渠道下不允许 SDK 自行获取设备信息
 */
class PtgCustomControllerImpl constructor(private val isCleanAdChannel: Boolean) : PtgCustomController() {

    /**
     * The app supplies its own ID from the ad SDK's config, even on channels where the SDK may not
     * read it itself.
     */
    override fun getMediaAndroidId(): String {
        return MixAdSdkImpl.getHeyZapConfig().androidId
    }

    /**
     * Stays true on every channel that is not clean.
     */
    override fun isAllowSDKObtainOaId(): Boolean {
        return !isCleanAdChannel
    }

    /**
     * Read from the config on each call rather than cached here.
     */
    override fun getMediaDeviceOaId(): String {
        return MixAdSdkImpl.getHeyZapConfig().oaid
    }

    override fun getMediaDeviceImei(): String {
        return MixAdSdkImpl.getHeyZapConfig().imei
    }

    override fun isAllowSDKObtainLocation(): Boolean {
        return !isCleanAdChannel
    }

    override fun isAllowSDKObtainAndroidId(): Boolean {
        return !isCleanAdChannel
    }

    /**
     * The ReplaceWith hint offers false, but the body still follows the channel flag like its
     * siblings.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("false"))
    override fun isAllowSDKObtainIp(): Boolean = !isCleanAdChannel
    
    @Deprecated("Deprecated in Java", ReplaceWith("\"\""))
    override fun getMediaIp(): String = ""
    
    @Deprecated("Deprecated in Java", ReplaceWith("false"))
    override fun isAllowSDKObtainStoragePermission(): Boolean = !isCleanAdChannel
    
    override fun isAllowSDKInstallList(): Boolean = !isCleanAdChannel
    
    /**
     * This is the only switch that is false on every channel.
     */
    override fun isAllowSDKObtainWriteExternal(): Boolean = false
    
    override fun getAliBoot(): String = ""
    
    override fun getAliUpdate(): String = ""
}
