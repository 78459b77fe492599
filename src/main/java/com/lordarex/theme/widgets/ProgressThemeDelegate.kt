/*
 * Stores the resource ids of a ProgressBar's progress drawable and indeterminate tint, so
 * refreshBackground can load them again through the ThemeManager with the inherited
 * backgroundTint. loadAttributes reads both ids from attributes and applies them. The two setters
 * record a new id before applying it, so a later refresh keeps it.
 */
package com.lordarex.theme.widgets

import android.util.AttributeSet
import android.widget.ProgressBar
import com.lordarex.theme.R
import com.lordarex.theme.utils.ThemeManager

/**
 * Keeps a ProgressBar themed: android:progressDrawable is reloaded through the ThemeManager and
 * themeIndeterminateTint becomes the view's indeterminate tint list.
 */
class ProgressThemeDelegate(view: ProgressBar, tintManager: ThemeManager) : ViewTintHelper<ProgressBar>(view, tintManager) {
    private var progressDrawableResId = 0
    private var indeterminateTintResId = 0

    override fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.TintProgressHelper, defStyleAttr, 0)
        readThemeAppearance(a, R.styleable.TintProgressHelper_themeAppearance)
        progressDrawableResId = a.getResourceId(R.styleable.TintProgressHelper_android_progressDrawable, 0)
        indeterminateTintResId = a.getResourceId(R.styleable.TintProgressHelper_themeIndeterminateTint, 0)
        a.recycle()
        refreshBackground()
    }

    override fun refreshBackground() {
        // A null drawable from the ThemeManager keeps the current progress drawable.
        tintManager.getDrawable(progressDrawableResId, backgroundTint)?.let { view.progressDrawable = it }
        // A zero id skips the tint here, while setProgressIndeterminateTint always assigns it.
        if (indeterminateTintResId != 0) {
            view.indeterminateTintList = tintManager.getColorStateList(indeterminateTintResId, backgroundTint)
        }
    }

    fun setProgressDrawableById(resId: Int) {
        // Stored first so refreshBackground reloads this resource.
        progressDrawableResId = resId
        tintManager.getDrawable(resId, backgroundTint)?.let { view.progressDrawable = it }
    }

    /**
     * resId 0 removes the tint.
     */
    fun setProgressIndeterminateTint(resId: Int) {
        indeterminateTintResId = resId
        view.indeterminateTintList = tintManager.getColorStateList(resId, backgroundTint)
    }
}
