package com.lordarex.mibook.ad.adapter

import com.lordarex.libmars.common.ConfigSingleton
import com.meishu.sdk.core.MSAdConfig

/**
 * Location and phone state are always denied. Every other capability switch is denied only when
 * isCleanAdChannel is true.
 */
class MsAdConfigController(private val isCleanAdChannel: Boolean) : MSAdConfig.CustomController() {
	override fun isCanUseLocation(): Boolean = false

	override fun isCanUsePhoneState(): Boolean = false

	override fun isCanUseWifiState(): Boolean = !isCleanAdChannel

	override fun isCanUseAndroidId(): Boolean = !isCleanAdChannel

	override fun canReadInstalledPackages(): Boolean = !isCleanAdChannel

	override fun isCanUseImsi(): Boolean = !isCleanAdChannel

	override fun canUseMacAddress(): Boolean = !isCleanAdChannel

	override fun canUseStoragePermission(): Boolean = !isCleanAdChannel

	override fun isCanUsePermissionRecordAudio(): Boolean = !isCleanAdChannel

	/**
	 * The identifier getters ignore isCleanAdChannel and always delegate to ConfigSingleton.
	 */
	override fun getAndroidId(): String? = ConfigSingleton.getInstance().getAndroidId()

	override fun getOaid(): String? = ConfigSingleton.getInstance().getOaid()

	override fun getMacAddress(): String? = ConfigSingleton.getInstance().getMacAddress()

	override fun getDevImei(): String? = ConfigSingleton.getInstance().getImei()
}
