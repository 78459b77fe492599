package com.lordarex.theme.widgets

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import com.lordarex.theme.R
import com.lordarex.theme.utils.ThemeManager

/**
 * Keeps a TextView's text and hint colors themed when they come from color resources, given by
 * android:textColor, android:textColorHint or a text appearance.
 */
class TextStyleHelper(view: TextView, tintManager: ThemeManager) : ViewTintHelper<TextView>(view, tintManager) {
    private var textColorResId = 0
    private var textColorHintResId = 0

    interface TextStyleView {
        fun setTextColorById(id: Int)

        fun setTextColorHintById(id: Int)
    }

    override fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.TintTextStyleHelper, defStyleAttr, 0)
        readThemeAppearance(a, R.styleable.TintTextStyleHelper_themeAppearance)
        // The appearance is read first, as TextView does, so explicit colors win over it.
        val appearanceResId = a.getResourceId(R.styleable.TintTextStyleHelper_android_textAppearance, 0)
        if (appearanceResId != 0) {
            val appearance = view.context.obtainStyledAttributes(appearanceResId, R.styleable.TintTextStyleHelper)
            readColors(appearance)
            appearance.recycle()
        }
        readColors(a)
        a.recycle()
        refreshBackground()
    }

    /**
     * A color given as a literal rather than a resource gives id 0, so it is not themed.
     */
    private fun readColors(a: TypedArray) {
        if (a.hasValue(R.styleable.TintTextStyleHelper_android_textColor)) {
            textColorResId = a.getResourceId(R.styleable.TintTextStyleHelper_android_textColor, 0)
        }
        if (a.hasValue(R.styleable.TintTextStyleHelper_android_textColorHint)) {
            textColorHintResId = a.getResourceId(R.styleable.TintTextStyleHelper_android_textColorHint, 0)
        }
    }

    override fun refreshBackground() {
        tintManager.getColorStateList(textColorResId, backgroundTint)?.let { applyTextColor(it) }
        tintManager.getColorStateList(textColorHintResId, backgroundTint)?.let { view.setHintTextColor(it) }
    }

    private fun applyTextColor(colors: ColorStateList) {
        if (consumeSkipNext()) return
        view.setTextColor(colors)
        skipNext = false
    }

    /**
     * Called after the view's text color was set from outside; that color stays and is no longer
     * replaced by the themed one.
     */
    fun refreshTextColor() {
        if (consumeSkipNext()) return
        textColorResId = 0
        skipNext = false
    }

    /**
     * Called after the framework applied text appearance resId; its color resources become the
     * themed ones.
     */
    fun applyTextAppearance(resId: Int) {
        val a = view.context.obtainStyledAttributes(resId, R.styleable.TintTextStyleHelper)
        readColors(a)
        a.recycle()
        refreshBackground()
    }

    fun applyTextColorRes(resId: Int) {
        textColorResId = resId
        tintManager.getColorStateList(resId, backgroundTint)?.let { applyTextColor(it) }
    }

    fun applyTextColorHintRes(resId: Int) {
        textColorHintResId = resId
        tintManager.getColorStateList(resId, backgroundTint)?.let { view.setHintTextColor(it) }
    }
}
