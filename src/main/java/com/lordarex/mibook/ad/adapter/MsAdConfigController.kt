/*
 * Tells the ad SDK, through its CustomController callbacks, which device data it may collect,
 * driven by one constructor flag, and hands it identifier values read from the mix-ad SDK config
 * each time a getter is called.
 */
package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.meishu.sdk.core.MSAdConfig

class MsAdConfigController(private val isCleanAdChannel: Boolean) : MSAdConfig.CustomController() {
	/**
	 * Location and phone state stay off no matter what the flag says.
	 */
	override fun isCanUseLocation(): Boolean = false

	override fun isCanUsePhoneState(): Boolean = false

	/**
	 * From here down, each permission is the inverse of the flag, so a clean ad channel (true)
	 * turns every one of them off.
	 */
	override fun isCanUseWifiState(): Boolean = !isCleanAdChannel

	override fun isCanUseAndroidId(): Boolean = !isCleanAdChannel

	override fun canReadInstalledPackages(): Boolean = !isCleanAdChannel

	override fun isCanUseImsi(): Boolean = !isCleanAdChannel

	override fun canUseMacAddress(): Boolean = !isCleanAdChannel

	override fun canUseStoragePermission(): Boolean = !isCleanAdChannel

	override fun isCanUsePermissionRecordAudio(): Boolean = !isCleanAdChannel

	/**
	 * The identifier getters ignore isCleanAdChannel and always delegate to the SDK config.
	 */
	override fun getAndroidId(): String? = MixAdSdkImpl.getHeyZapConfig().androidId

	override fun getOaid(): String? = MixAdSdkImpl.getHeyZapConfig().oaid

	override fun getMacAddress(): String? = MixAdSdkImpl.getHeyZapConfig().macAddress

	override fun getDevImei(): String? = MixAdSdkImpl.getHeyZapConfig().imei
}
