/*
 * Keeps the resource ids behind a view's foreground and foreground tint, so refreshBackground can
 * load them again through the ThemeManager with the inherited backgroundTint. loadAttributes reads
 * both ids from the view's attributes and applies them at once. setForegroundResource and setTint
 * record new ids and apply them, while setForegroundDrawable drops the recorded foreground id.
 * Each foreground assignment checks consumeSkipNext first and clears skipNext afterwards; that
 * flag is shared with the base class.
 */
package com.lordarex.theme.widgets

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.lordarex.theme.R
import com.lordarex.theme.utils.ThemeManager
import com.lordarex.theme.utils.TintModeConverter

/**
 * Keeps a view's foreground themed: android:foreground is reloaded through the ThemeManager and
 * themeForegroundTint becomes the view's foreground tint list.
 */
class ForegroundHelper(view: View, tintManager: ThemeManager) : ViewTintHelper<View>(view, tintManager) {
    /**
     * 0 until android:foreground or setForegroundResource gives an id; setForegroundDrawable sets
     * it back to 0.
     */
    private var foregroundResId = 0
    private var foregroundTintResId = 0

    interface ForegroundView {
        fun setForegroundTint(resId: Int, tintMode: PorterDuff.Mode?)

        fun setForegroundTintList(resId: Int)
    }

    override fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.TintForegroundHelper, defStyleAttr, 0)
        readThemeAppearance(a, R.styleable.TintForegroundHelper_themeAppearance)
        foregroundResId = a.getResourceId(R.styleable.TintForegroundHelper_android_foreground, 0)
        foregroundTintResId = a.getResourceId(R.styleable.TintForegroundHelper_themeForegroundTint, 0)
        // Only a present attribute changes the mode, and a value that toMode maps to null leaves
        // the view's mode as it is.
        if (a.hasValue(R.styleable.TintForegroundHelper_themeForegroundTintMode)) {
            TintModeConverter.toMode(a.getInt(R.styleable.TintForegroundHelper_themeForegroundTintMode, 0), null)
                    ?.let { view.foregroundTintMode = it }
        }
        // Recycled before refreshBackground, which reads only the stored ids.
        a.recycle()
        refreshBackground()
    }

    override fun refreshBackground() {
        tintManager.getDrawable(foregroundResId, backgroundTint)?.let { applyForeground(it) }
        // Unlike setTint, a zero id here leaves the view's tint list untouched.
        if (foregroundTintResId != 0) {
            view.foregroundTintList = tintManager.getColorStateList(foregroundTintResId, backgroundTint)
        }
    }

    private fun applyForeground(drawable: Drawable?) {
        if (consumeSkipNext()) return
        view.foreground = drawable
        skipNext = false
    }

    /**
     * Called after a foreground was set on the view from outside; it stays on refresh.
     */
    fun setForegroundDrawable(drawable: Drawable?) {
        if (consumeSkipNext()) return
        foregroundResId = 0
        skipNext = false
    }

    fun setForegroundResource(resId: Int) {
        foregroundResId = resId
        applyForeground(tintManager.getDrawable(resId, backgroundTint))
    }

    /**
     * resId 0 removes the tint; a null mode keeps the current one.
     */
    fun setTint(resId: Int, tintMode: PorterDuff.Mode?) {
        foregroundTintResId = resId
        tintMode?.let { view.foregroundTintMode = it }
        view.foregroundTintList = tintManager.getColorStateList(resId, backgroundTint)
    }
}
