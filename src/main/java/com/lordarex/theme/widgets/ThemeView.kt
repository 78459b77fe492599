/*
 * A plain View whose background follows the theme through a BackgroundTintHelper, which init
 * builds only outside edit mode. setBackgroundColor and setBackgroundDrawable let super act first,
 * then have the helper update its stored ids. refreshTheme re-resolves those ids, and with a null
 * helper only the platform setters take effect.
 */
package com.lordarex.theme.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.lordarex.theme.utils.ThemeManager

/**
 * defStyleAttr 0 means there is no default style attribute, so only attrs and the theme supply
 * values.
 */
class ThemeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr), ThemeAware, BackgroundTintHelper.TintableBackground {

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
        // After super; the helper then clears its tint state.
        backgroundTintHelper?.setBackgroundColorCompat(color)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun setBackgroundDrawable(background: Drawable?) {
        super.setBackgroundDrawable(background)
        // When the helper itself set the drawable, skipNext makes this call return early;
        // otherwise the helper drops its tint ids.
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
