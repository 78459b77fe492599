/*
 * Chooses between a day and a night reading theme according to the night mode reported by
 * CommonProvider's theme manager; each theme is built once from color resources.
 */
package com.lordarex.mibook.di.manager

import android.content.Context
import androidx.core.content.ContextCompat
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.R
import com.lordarex.mibook.data.theme.MiReadingTheme
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The reading theme in use: the day theme, or the night theme while the app is in night mode.
 */
@Singleton
class ReaderThemeManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Colors are resolved from the application context when this instance is created; later calls
     * only pick one of the two stored themes.
     */
    private val dayTheme = MiReadingTheme(
        ContextCompat.getColor(context, R.color.reader_day_background),
        ContextCompat.getColor(context, R.color.reader_day_text),
        ContextCompat.getColor(context, R.color.reader_day_item)
    )
    private val nightTheme = MiReadingTheme(
        ContextCompat.getColor(context, R.color.reader_night_background),
        ContextCompat.getColor(context, R.color.reader_night_text),
        ContextCompat.getColor(context, R.color.reader_night_item)
    )

    fun isNightMode(): Boolean = CommonProvider.getThemeManager().isNightMode()

    fun getCurrentTheme(): MiReadingTheme {
        return if (isNightMode()) nightTheme else dayTheme
    }

    /**
     * Night mode is checked on every call, so the result follows a mode change without a new
     * instance.
     */
    fun getBackgroundColor(): Int = getCurrentTheme().backgroundColor
}
