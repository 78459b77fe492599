package com.lordarex.theme.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lordarex.theme.widgets.ThemeAware

/**
 * Resolves resource ids to the day or night variant of the current theme. An appearance of null
 * follows [nightMode], 0 is always day and any other value always night.
 */
class ThemeManager private constructor(private val appContext: Context) {

    /**
     * Set by the app when night mode switches; views then need [refreshViews].
     */
    var nightMode = false

    /**
     * Same configuration as the application with uiMode night, so values-night and drawable-night
     * resources are picked.
     */
    private val nightContext: Context by lazy {
        val config = Configuration(appContext.resources.configuration)
        config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
        appContext.createConfigurationContext(config)
    }

    /**
     * Same configuration as the application with uiMode day, so default resources are picked even
     * when the system is in night mode.
     */
    private val dayContext: Context by lazy {
        val config = Configuration(appContext.resources.configuration)
        config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_NO
        appContext.createConfigurationContext(config)
    }

    private fun contextFor(appearance: Int?): Context {
        val night = if (appearance == null) nightMode else appearance != 0
        return if (night) nightContext else dayContext
    }

    @JvmOverloads
    fun getDrawable(resId: Int, appearance: Int? = null): Drawable? {
        return if (resId == 0) null else ContextCompat.getDrawable(contextFor(appearance), resId)
    }

    @JvmOverloads
    fun getColorStateList(resId: Int, appearance: Int? = null): ColorStateList? {
        return if (resId == 0) null else ContextCompat.getColorStateList(contextFor(appearance), resId)
    }

    /**
     * Calls refreshTheme on root and on every [ThemeAware] view below it.
     */
    fun refreshViews(root: View) {
        if (root is ThemeAware) {
            root.refreshTheme()
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                refreshViews(root.getChildAt(i))
            }
        }
    }

    companion object {
        private var instance: ThemeManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ThemeManager {
            val appContext = context.applicationContext
            return instance?.takeIf { it.appContext === appContext }
                ?: ThemeManager(appContext).also { instance = it }
        }
    }
}
