package com.lordarex.theme.widgets

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.lordarex.theme.R
import com.lordarex.theme.utils.ThemeManager
import com.lordarex.theme.utils.TintModeConverter

/**
 * Keeps an ImageView's image themed: android:src is reloaded through the ThemeManager and
 * themeImageTint becomes the view's image tint list, which stays across image changes.
 */
class ImageThemeDelegate(view: ImageView, tintManager: ThemeManager) : ViewTintHelper<ImageView>(view, tintManager) {
    private var imageResId = 0
    private var imageTintResId = 0

    override fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.TintImageHelper, defStyleAttr, 0)
        readThemeAppearance(a, R.styleable.TintImageHelper_themeAppearance)
        imageResId = a.getResourceId(R.styleable.TintImageHelper_android_src, 0)
        imageTintResId = a.getResourceId(R.styleable.TintImageHelper_themeImageTint, 0)
        if (a.hasValue(R.styleable.TintImageHelper_themeImageTintMode)) {
            TintModeConverter.toMode(a.getInt(R.styleable.TintImageHelper_themeImageTintMode, 0), null)
                    ?.let { view.imageTintMode = it }
        }
        a.recycle()
        refreshBackground()
    }

    override fun refreshBackground() {
        tintManager.getDrawable(imageResId, backgroundTint)?.let { applyImage(it) }
        if (imageTintResId != 0) {
            view.imageTintList = tintManager.getColorStateList(imageTintResId, backgroundTint)
        }
    }

    private fun applyImage(drawable: Drawable?) {
        if (consumeSkipNext()) return
        view.setImageDrawable(drawable)
        skipNext = false
    }

    /**
     * Called after an image was set on the view from outside; it stays on refresh.
     */
    fun onImageDrawableChanged() {
        if (consumeSkipNext()) return
        imageResId = 0
        skipNext = false
    }

    /**
     * resId 0 clears the image, as ImageView.setImageResource does.
     */
    fun setImageResourceCompat(resId: Int) {
        imageResId = resId
        applyImage(tintManager.getDrawable(resId, backgroundTint))
    }

    /**
     * resId 0 removes the tint; a null mode keeps the current one.
     */
    fun setImageTintCompat(resId: Int, tintMode: PorterDuff.Mode?) {
        imageTintResId = resId
        tintMode?.let { view.imageTintMode = it }
        view.imageTintList = tintManager.getColorStateList(resId, backgroundTint)
    }
}
