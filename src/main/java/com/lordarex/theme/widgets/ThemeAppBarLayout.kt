/*
 * Routes the app bar's background changes through a BackgroundTintHelper bound to the
 * ThemeManager, so refreshTheme can reapply them after a theme switch. In edit mode no helper is
 * created, so tint calls do nothing and the other background setters behave like plain
 * AppBarLayout.
 */
package com.lordarex.theme.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout
import com.lordarex.theme.utils.ThemeManager

class ThemeAppBarLayout : AppBarLayout, ThemeAware, BackgroundTintHelper.TintableBackground {

    private var themeHelper: BackgroundTintHelper? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (isInEditMode) {
            return
        }
        val manager = ThemeManager.getInstance(context)
        // The helper is created only after super returns, so any background calls made by the
        // AppBarLayout constructor find themeHelper null and skip it.
        themeHelper = BackgroundTintHelper(this, manager).also { it.loadAttributes(attrs, 0) }
    }

    override fun refreshTheme() {
        themeHelper?.refreshBackground()
    }

    @SuppressLint("RestrictedApi")
    override fun setBackgroundTint(resId: Int, mode: PorterDuff.Mode?) {
        themeHelper?.setBackgroundTintCompat(resId, mode)
    }

    override fun setBackgroundColor(color: Int) {
        // The view is updated first, so the helper is told about the color only once it is in
        // place.
        super.setBackgroundColor(color)
        themeHelper?.setBackgroundColorCompat(color)
    }

    @Deprecated("Deprecated in Java")
    override fun setBackgroundDrawable(background: Drawable?) {
        super.setBackgroundDrawable(background)
        themeHelper?.setBackgroundDrawableCompat(background)
    }

    override fun setBackgroundResource(resId: Int) {
        // Super runs only when the left side is null, as in edit mode; otherwise the helper alone
        // handles the resource.
        themeHelper?.setBackgroundResourceCompat(resId) ?: super.setBackgroundResource(resId)
    }

    override fun setBackgroundTintList(resId: Int) {
        themeHelper?.setBackgroundTintCompat(resId, null)
    }
}
