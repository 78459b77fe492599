/*
 * Image view that is registered as a theme receiver while attached and, on attach and on each
 * applyTheme, tints itself with the reader theme's third text colour when enableColorFilter is on.
 */
package com.lordarex.mibook.ui.reader

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.ui.theme.receiver.ThemeAware
import com.lordarex.mibook.di.AppProvider

/**
 * Image view that, with enableColorFilter, is tinted in the reader theme's faint text colour.
 */
class ReaderThemeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs), ThemeAware {
    /**
     * Setting this does not reapply the theme; it takes effect at the next attach or applyTheme,
     * and turning it off leaves an earlier tint.
     */
    var enableColorFilter = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme()
        CommonProvider.getThemeManager().addThemeReceiver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CommonProvider.getThemeManager().removeThemeReceiver(this)
    }

    override fun applyTheme() {
        if (enableColorFilter) {
            setColorFilter(AppProvider.getReaderThemeManager().getCurrentTheme().textColorThirdly)
        }
    }
}
