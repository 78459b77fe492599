package com.lordarex.libsupport

import android.os.Build

/**
 * The maker of the device's system, for services that only run on their maker's phones.
 */
object RomUtils {
    private fun isMaker(vararg names: String): Boolean =
        names.any { Build.MANUFACTURER.equals(it, ignoreCase = true) || Build.BRAND.equals(it, ignoreCase = true) }

    @JvmStatic
    fun isXiaomi(): Boolean = isMaker("xiaomi", "redmi")

    @JvmStatic
    fun isHuawei(): Boolean = isMaker("huawei")

    @JvmStatic
    fun isOppo(): Boolean = isMaker("oppo")

    @JvmStatic
    fun isVivo(): Boolean = isMaker("vivo")

    fun isOnePlus(): Boolean = isMaker("oneplus")

    fun isRealme(): Boolean = isMaker("realme")

    fun isHonor(): Boolean = isMaker("honor")
}
