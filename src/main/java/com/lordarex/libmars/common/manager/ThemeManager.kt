package com.lordarex.libmars.common.manager

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import com.lordarex.libmars.R
import com.lordarex.libmars.ui.theme.receiver.ThemeAware
import com.lordarex.libsupport.SharedPreferencesUtils

/**
 * Day/night theme of the app: the stored night flag, the receivers that re-theme on a switch, and
 * the times of the day/night schedule.
 */
class ThemeManager(private val context: Context) {
    private val receivers = LinkedHashSet<ThemeAware>()

    init {
        com.lordarex.theme.utils.ThemeManager.getInstance(context).nightMode = isNightMode()
    }

    fun isNightMode(): Boolean {
        return SharedPreferencesUtils.getBoolean(context, NIGHT_MODE_KEY, false)
    }

    /**
     * Stores the mode and lets every receiver re-apply its look; the same mode again does nothing.
     */
    fun switchNightMode(nightMode: Boolean) {
        if (nightMode == isNightMode()) {
            return
        }
        SharedPreferencesUtils.putBoolean(context, NIGHT_MODE_KEY, nightMode)
        com.lordarex.theme.utils.ThemeManager.getInstance(context).nightMode = nightMode
        receivers.toList().forEach { it.applyTheme() }
    }

    /**
     * Re-themes the theme widgets on the activity's screen.
     */
    fun refreshTheme(activity: Activity) {
        com.lordarex.theme.utils.ThemeManager.getInstance(context).refreshViews(activity.window.decorView)
    }

    fun addThemeReceiver(receiver: ThemeAware) {
        receivers.add(receiver)
    }

    fun removeThemeReceiver(receiver: ThemeAware) {
        receivers.remove(receiver)
    }

    fun getThemeColorRes(): Int = R.color.theme_default

    private fun color(day: Int, night: Int): Int = ContextCompat.getColor(context, if (isNightMode()) night else day)

    /**
     * Text colour of an unselected tab title.
     */
    fun getNormalTextColor(): Int = color(R.color.day_text_color_thirdly, R.color.night_text_color_thirdly)

    /**
     * Text colour of a selected tab title.
     */
    fun getSelectedTextColor(): Int = color(R.color.day_text_color_primary, R.color.night_text_color_primary)

    fun getTitleTextColor(): Int = color(R.color.day_text_color_primary, R.color.night_text_color_primary)

    fun getTitleBarBackgroundColor(): Int = color(R.color.white, R.color.night_background)

    fun getNavigationBarColor(forceNight: Boolean): Int {
        val night = forceNight || isNightMode()
        return ContextCompat.getColor(context, if (night) R.color.night_background else R.color.white)
    }

    /**
     * (hour, minute) at which day mode starts.
     */
    fun getDayModeStartTime(): Pair<Int, Int> {
        val minutes = SharedPreferencesUtils.getInt(context, DAY_MODE_START_KEY, 7 * 60)
        return Pair(minutes / 60, minutes % 60)
    }

    /**
     * (hour, minute) at which night mode starts.
     */
    fun getNightModeStartTime(): Pair<Int, Int> {
        val minutes = SharedPreferencesUtils.getInt(context, NIGHT_MODE_START_KEY, 22 * 60)
        return Pair(minutes / 60, minutes % 60)
    }

    companion object {
        const val NIGHT_MODE_KEY = "pref_night_mode"
        const val DAY_MODE_START_KEY = "pref_day_mode_start"
        const val NIGHT_MODE_START_KEY = "pref_night_mode_start"
    }
}
