/*
 * A plain view whose background is the reader theme manager's third text colour, set on attach.
 * While attached it is registered as a theme receiver with the common theme manager, which can
 * call applyTheme again.
 */
package com.lordarex.mibook.ui.reader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.ui.theme.receiver.ThemeAware
import com.lordarex.mibook.di.AppProvider

/**
 * A divider line of the reader's header and footer, in the reader theme's faint text colour.
 */
class ReaderBrokenLineView(context: Context, attrs: AttributeSet?) : View(context, attrs), ThemeAware {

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
        setBackgroundColor(AppProvider.getReaderThemeManager().getCurrentTheme().textColorThirdly)
    }
}
