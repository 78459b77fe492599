package com.lordarex.theme.widgets

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import com.lordarex.theme.utils.ThemeManager
import com.lordarex.theme.utils.TintInfo
import com.lordarex.theme.utils.TintModeConverter

/**
 * Keeps one drawable of a view themed, reached through a [DrawableAccessor]: its resource is
 * reloaded through the ThemeManager and a themed tint list is applied to it.
 */
class DrawableTintHelper(
    view: View,
    tintManager: ThemeManager,
    private val styleable: IntArray,
    private val accessor: DrawableAccessor
) : ViewTintHelper<View>(view, tintManager) {
    private var drawableResId = 0
    private var tintResId = 0
    private val tintInfo = TintInfo()

    interface DrawableAccessor {
        fun getDrawable(): Drawable?

        fun setDrawable(drawable: Drawable?)
    }

    interface DrawableTintTarget {
        fun setProgressTint(resId: Int, mode: PorterDuff.Mode?)

        fun setThumbTint(resId: Int, mode: PorterDuff.Mode?)

        fun setProgressTintList(resId: Int)

        fun setThumbTintList(resId: Int)
    }

    companion object {
        // Index layout shared by every styleable given to this helper (TintSeekBarProgress,
        // TintSeekBarThumb).
        private const val INDEX_DRAWABLE = 0
        private const val INDEX_APPEARANCE = 1
        private const val INDEX_TINT = 2
        private const val INDEX_TINT_MODE = 3
    }

    override fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0)
        readThemeAppearance(a, INDEX_APPEARANCE)
        drawableResId = a.getResourceId(INDEX_DRAWABLE, 0)
        tintResId = a.getResourceId(INDEX_TINT, 0)
        if (a.hasValue(INDEX_TINT_MODE)) {
            setTintModeInternal(TintModeConverter.toMode(a.getInt(INDEX_TINT_MODE, 0), null))
        }
        a.recycle()
        refreshBackground()
    }

    /**
     * Reloads the drawable resource, then re-resolves and applies the tint resource.
     */
    override fun refreshBackground() {
        tintManager.getDrawable(drawableResId, backgroundTint)?.let { accessor.setDrawable(it) }
        if (tintResId != 0) {
            tintInfo.hasTintList = true
            tintInfo.tintList = tintManager.getColorStateList(tintResId, backgroundTint)
        }
        applyTint()
    }

    private fun applyTint() {
        val drawable = accessor.getDrawable() ?: return
        if (!tintInfo.hasTintList) return
        // Mutated so the tint does not spread to other users of the same drawable.
        val wrapped = DrawableCompat.wrap(drawable).mutate()
        if (tintInfo.hasTintList) {
            DrawableCompat.setTintList(wrapped, tintInfo.tintList)
        }
        if (tintInfo.hasTintMode) {
            DrawableCompat.setTintMode(wrapped, tintInfo.tintMode!!)
        }
        if (wrapped !== drawable) {
            accessor.setDrawable(wrapped)
        }
        refreshDrawableState()
    }

    /**
     * Gives a stateful drawable the view's current state.
     */
    fun refreshDrawableState() {
        accessor.getDrawable()?.takeIf { it.isStateful }?.state = view.drawableState
    }

    fun setResource(resId: Int) {
        drawableResId = resId
        tintManager.getDrawable(resId, backgroundTint)?.let { accessor.setDrawable(it) }
        applyTint()
    }

    /**
     * resId 0 removes the tint list; a null mode keeps the current one.
     */
    fun setTint(resId: Int, mode: PorterDuff.Mode?) {
        tintResId = resId
        setTintModeInternal(mode)
        setTintListInternal(tintManager.getColorStateList(resId, backgroundTint))
    }

    /**
     * A tint list given directly, not by resource; refresh keeps it.
     */
    fun setTintList(tint: ColorStateList?) {
        tintResId = 0
        setTintListInternal(tint)
    }

    fun setTintMode(mode: PorterDuff.Mode?) {
        setTintModeInternal(mode)
        applyTint()
    }

    private fun setTintListInternal(tint: ColorStateList?) {
        tintInfo.hasTintList = true
        tintInfo.tintList = tint
        applyTint()
    }

    private fun setTintModeInternal(mode: PorterDuff.Mode?) {
        if (mode != null) {
            tintInfo.hasTintMode = true
            tintInfo.tintMode = mode
        }
    }
}
