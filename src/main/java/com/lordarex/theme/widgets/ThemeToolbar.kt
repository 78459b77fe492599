/*
 * An AppCompat Toolbar whose background follows the theme through a BackgroundTintHelper, which
 * init builds only outside edit mode. setBackgroundColor and setBackgroundDrawable let super
 * change the view first, then have the helper update its stored ids. refreshTheme re-resolves
 * those ids, and in the layout editor only the platform setters take effect.
 */
package com.lordarex.theme.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.Toolbar
import com.lordarex.theme.utils.ThemeManager

/**
 * Defaults to AppCompat's toolbarStyle attribute, since R here is androidx.appcompat's.
 */
class ThemeToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.toolbarStyle)
    : Toolbar(context, attrs, defStyleAttr), ThemeAware, BackgroundTintHelper.TintableBackground {

    private var backgroundTintHelper: BackgroundTintHelper? = null

    init {
        if (!isInEditMode) {
            val tintManager = ThemeManager.getInstance(context)
            backgroundTintHelper = BackgroundTintHelper(this, tintManager).also { it.loadAttributes(attrs, defStyleAttr) }
        }
    }

    override fun refreshTheme() {
        backgroundTintHelper?.refreshBackground()
    }

    override fun setBackgroundTint(resId: Int, tintMode: PorterDuff.Mode?) {
        backgroundTintHelper?.setBackgroundTintCompat(resId, tintMode)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        backgroundTintHelper?.setBackgroundColorCompat(color)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun setBackgroundDrawable(background: Drawable?) {
        super.setBackgroundDrawable(background)
        backgroundTintHelper?.setBackgroundDrawableCompat(background)
    }

    override fun setBackgroundResource(resId: Int) {
        // The compat call returns Unit, so super runs only when the helper is null.
        backgroundTintHelper?.setBackgroundResourceCompat(resId) ?: super.setBackgroundResource(resId)
    }

    override fun setBackgroundTintList(resId: Int) {
        backgroundTintHelper?.setBackgroundTintCompat(resId, null)
    }
}
