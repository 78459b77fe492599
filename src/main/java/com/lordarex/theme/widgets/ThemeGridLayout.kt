/*
 * A GridLayout that sends its background changes through a BackgroundTintHelper, so it can follow
 * theme refreshes and tint calls. The helper is built in the constructor only outside the layout
 * editor, and it reads the same attrs and defStyle as the view. In edit mode the helper stays
 * null, so every theme call does nothing and setBackgroundResource falls back to the platform.
 */
package com.lordarex.theme.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.GridLayout
import com.lordarex.theme.utils.ThemeManager

class ThemeGridLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : GridLayout(context, attrs, defStyle), ThemeAware, TintableBackground {

    @JvmField
    var themeDelegate: BackgroundTintHelper? = null

    init {
        if (!isInEditMode) {
            themeDelegate = BackgroundTintHelper(this, ThemeManager.getInstance(context)).also {
                it.loadAttributes(attrs, defStyle)
            }
        }
    }

    override fun refreshTheme() {
        themeDelegate?.refreshBackground()
    }

    override fun setBackgroundTint(color: Int, mode: PorterDuff.Mode?) {
        themeDelegate?.setBackgroundTintCompat(color, mode)
    }

    /**
     * Super applies the color first, and then the helper is handed the same value.
     */
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        themeDelegate?.setBackgroundColorCompat(color)
    }

    @Deprecated("Deprecated in Java")
    override fun setBackgroundDrawable(drawable: Drawable?) {
        super.setBackgroundDrawable(drawable)
        themeDelegate?.setBackgroundDrawableCompat(drawable)
    }

    /**
     * When a helper exists, only the helper receives the resource and super is not called here.
     */
    override fun setBackgroundResource(resid: Int) {
        if (themeDelegate != null) {
            themeDelegate?.setBackgroundResourceCompat(resid)
        } else {
            super.setBackgroundResource(resid)
        }
    }

    override fun setBackgroundTintList(tintColorResId: Int) {
        themeDelegate?.setBackgroundTintCompat(tintColorResId, null)
    }
}
