/*
 * A seek bar whose progress track, thumb and background can be recoloured by the theme system. In
 * init, outside the layout editor, it builds one helper for each of the three parts, and each
 * helper reads its tint settings from the layout attributes. The progress and thumb helpers reach
 * their drawables through accessor objects that read and write this view's progressDrawable and
 * thumb properties. The setters below send work to a helper when one exists and otherwise fall
 * back to the platform. refreshTheme asks all three helpers to reapply their tints.
 */
package com.lordarex.theme.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatSeekBar
import com.lordarex.theme.R
import com.lordarex.theme.utils.ThemeManager

@SuppressLint("AppCompatCustomView")
class ThemeSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr), ThemeAware, BackgroundTintHelper.TintableBackground, DrawableTintHelper.DrawableTintTarget {

    private var progressTintHelper: DrawableTintHelper? = null

    private var thumbTintHelper: DrawableTintHelper? = null

    private var backgroundTintHelper: BackgroundTintHelper? = null

    init {
        // In edit mode the helpers stay null, so every override below either calls the superclass
        // or does nothing.
        if (!isInEditMode) {
            val themeManager = ThemeManager.getInstance(context)
            progressTintHelper = DrawableTintHelper(this, themeManager, R.styleable.TintSeekBarProgress,
                object : DrawableTintHelper.DrawableAccessor {
                    override fun getDrawable(): Drawable? = progressDrawable
                    override fun setDrawable(drawable: Drawable?) { progressDrawable = drawable }
                }).also { it.loadAttributes(attrs, defStyleAttr) }

            thumbTintHelper = DrawableTintHelper(this, themeManager, R.styleable.TintSeekBarThumb,
                object : DrawableTintHelper.DrawableAccessor {
                    override fun getDrawable(): Drawable? = thumb
                    override fun setDrawable(drawable: Drawable?) { thumb = drawable }
                }).also { it.loadAttributes(attrs, defStyleAttr) }

            backgroundTintHelper = BackgroundTintHelper(this, themeManager).also { it.loadAttributes(attrs, defStyleAttr) }
        }
    }

    override fun setProgressTint(resId: Int, mode: PorterDuff.Mode?) {
        progressTintHelper?.setTint(resId, mode)
    }

    override fun setThumbTint(resId: Int, mode: PorterDuff.Mode?) {
        thumbTintHelper?.setTint(resId, mode)
    }

    /**
     * super runs first so the platform updates drawable states before the helpers re-sync the
     * thumb and progress tints.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        background?.let { invalidateDrawable(it) }
        thumbTintHelper?.refreshDrawableState()
        progressTintHelper?.refreshDrawableState()
    }

    override fun refreshTheme() {
        backgroundTintHelper?.refreshBackground()
        progressTintHelper?.refreshBackground()
        thumbTintHelper?.refreshBackground()
    }

    override fun setBackgroundTint(resId: Int, mode: PorterDuff.Mode?) {
        backgroundTintHelper?.setBackgroundTintCompat(resId, mode)
    }

    /**
     * The platform applies the color first, then the helper is given the same color.
     */
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        backgroundTintHelper?.setBackgroundColorCompat(color)
    }

    @Deprecated("Deprecated in Java")
    override fun setBackgroundDrawable(drawable: Drawable?) {
        super.setBackgroundDrawable(drawable)
        backgroundTintHelper?.setBackgroundDrawableCompat(drawable)
    }

    /**
     * When the helper exists it loads the resource itself, and super is not called on that path.
     */
    override fun setBackgroundResource(resId: Int) {
        if (backgroundTintHelper != null) {
            backgroundTintHelper?.setBackgroundResourceCompat(resId)
        } else {
            super.setBackgroundResource(resId)
        }
    }

    /**
     * Resource-id variants pass a null mode, so the helper decides which blend mode applies.
     */
    override fun setBackgroundTintList(resId: Int) {
        backgroundTintHelper?.setBackgroundTintCompat(resId, null)
    }

    override fun setProgressDrawable(drawable: Drawable?) {
        super.setProgressDrawable(drawable)
        progressTintHelper?.refreshDrawableState()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setProgressDrawableResource(@DrawableRes res: Int) {
        if (progressTintHelper != null) {
            progressTintHelper?.setResource(res)
        } else {
            super.setProgressDrawable(context.getDrawable(res))
        }
    }

    override fun setProgressTintList(resId: Int) {
        progressTintHelper?.setTint(resId, null)
    }

    override fun setThumb(thumb: Drawable?) {
        super.setThumb(thumb)
        thumbTintHelper?.refreshDrawableState()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setThumbResource(@DrawableRes res: Int) {
        if (thumbTintHelper != null) {
            thumbTintHelper?.setResource(res)
        } else {
            super.setThumb(context.getDrawable(res))
        }
    }

    /**
     * The platform tint is used only when no helper exists; otherwise the helper owns the thumb
     * tint list.
     */
    override fun setThumbTintList(tint: ColorStateList?) {
        if (thumbTintHelper != null) {
            thumbTintHelper?.setTintList(tint)
        } else {
            super.setThumbTintList(tint)
        }
    }

    override fun setThumbTintMode(tintMode: PorterDuff.Mode?) {
        if (thumbTintHelper != null) {
            thumbTintHelper?.setTintMode(tintMode)
        } else {
            super.setThumbTintMode(tintMode)
        }
    }

    override fun setThumbTintList(resId: Int) {
        thumbTintHelper?.setTint(resId, null)
    }

}
