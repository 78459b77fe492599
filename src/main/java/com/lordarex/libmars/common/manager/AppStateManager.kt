package com.lordarex.libmars.common.manager

import android.content.Context
import android.text.format.DateUtils
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.libsupport.SharedPreferencesUtils

/**
 * Launch count and date checks of the app's own state.
 */
class AppStateManager(private val context: Context) {

    fun getLaunchCount(): Int {
        return SharedPreferencesUtils.getInt(context, LAUNCH_COUNT_KEY, 0)
    }

    fun increaseLaunchCount() {
        SharedPreferencesUtils.putInt(context, LAUNCH_COUNT_KEY, getLaunchCount() + 1)
    }

    /**
     * True once the app has completed a launch; statistics and uploads wait until then.
     */
    fun isReady(): Boolean = getLaunchCount() > 0

    fun isToday(time: Long): Boolean {
        return time > 0 && DateUtils.isToday(time)
    }

    /**
     * True for a time within the last day.
     */
    fun isRecent(time: Long): Boolean {
        val elapsed = System.currentTimeMillis() - time
        return time > 0 && elapsed in 0 until DateUtils.DAY_IN_MILLIS
    }

    fun onActiveNewDay(key: String) {
        SharedPreferencesUtils.putInt(context, ACTIVE_DAYS_PREFIX + key, SharedPreferencesUtils.getInt(context, ACTIVE_DAYS_PREFIX + key, 0) + 1)
    }

    fun onStateUpdated(key: String) {
        LogUtil.debug { "app state updated: $key" }
    }

    companion object {
        const val LAUNCH_COUNT_KEY = "pref_launch_count"
        const val ACTIVE_DAYS_PREFIX = "pref_active_days_"
    }
}
