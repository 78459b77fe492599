/*
 * An ImageView whose background, image and click/disabled appearance are each handled by a
 * separate delegate, and all three are built from one ThemeManager instance. The constructor
 * creates the delegates in order, and each loads the view's attrs and defStyle, but only outside
 * the layout editor. In edit mode the delegates stay null and every forwarded call does nothing.
 * Each setter either calls super and then notifies the matching delegate, or hands the work
 * entirely to the delegate. refreshTheme re-applies both the background and the image.
 */
package com.lordarex.theme.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.lordarex.theme.utils.ThemeManager

@SuppressLint("AppCompatCustomView")
open class ThemeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ImageView(context, attrs, defStyle), ThemeAware, TintableBackground, ImageThemeHost, TintClickEffectSetter {

    @JvmField
    var themeDelegate: BackgroundTintHelper? = null
    @JvmField
    var imageDelegate: ImageThemeDelegate? = null
    @JvmField
    var effectDelegate: TintClickEffectHelper? = null

    init {
        if (!isInEditMode) {
            ThemeManager.getInstance(context).also {
                themeDelegate = BackgroundTintHelper(this, it).also { tc ->
                    tc.loadAttributes(attrs, defStyle)
                }
                imageDelegate = ImageThemeDelegate(this, it).also { id ->
                    id.loadAttributes(attrs, defStyle)
                }
                effectDelegate = TintClickEffectHelper(this, it).also { ed ->
                    ed.loadAttributes(attrs, defStyle)
                }
            }
        }
    }

    override fun setImageTint(color: Int, mode: PorterDuff.Mode?) {
        imageDelegate?.setImageTintCompat(color, mode)
    }

    /**
     * Invalidating the background after a state change makes a background that depends on drawable
     * state redraw with the new state.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        background?.let { invalidateDrawable(it) }
    }

    /**
     * Only the background and image delegates take part in a theme refresh; the click effect
     * helper is not called here.
     */
    override fun refreshTheme() {
        themeDelegate?.refreshBackground()
        imageDelegate?.refreshBackground()
    }

    override fun setBackgroundTint(color: Int, mode: PorterDuff.Mode?) {
        themeDelegate?.setBackgroundTintCompat(color, mode)
    }

    override fun setApplyAlphaWhenDisabled(applyAlpha: Boolean) {
        effectDelegate?.setApplyAlphaWhenDisabled(applyAlpha)
    }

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
     * When a delegate exists, it alone resolves the resource and super is skipped. Otherwise the
     * platform path runs, as it does in the layout editor.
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

    override fun setClickEffectAlpha(alpha: Float) {
        effectDelegate?.setClickEffectAlpha(alpha)
    }

    override fun setClickEffectEnabled(enabled: Boolean) {
        effectDelegate?.setClickEffectEnabled(enabled)
    }

    override fun setClickEffectMaskColor(maskColor: Int) {
        effectDelegate?.setClickEffectMaskColor(maskColor)
    }

    override fun setClickEffectScale(scale: Float) {
        effectDelegate?.setClickEffectScale(scale)
    }

    override fun setClickEffectType(effectType: Int) {
        effectDelegate?.setClickEffectType(effectType)
    }

    override fun setDisabledAlpha(disabledAlpha: Float) {
        effectDelegate?.setDisabledAlpha(disabledAlpha)
    }

    /**
     * Super runs first, so the view already reports the new enabled value when it is passed to the
     * effect helper.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        effectDelegate?.applyDisabledState(this)
    }

    /**
     * The image delegate is notified only after super has installed the new drawable.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        imageDelegate?.onImageDrawableChanged()
    }

    override fun setImageResource(resId: Int) {
        if (imageDelegate != null) {
            imageDelegate?.setImageResourceCompat(resId)
        } else {
            super.setImageResource(resId)
        }
    }

    /**
     * A null mode is passed, so only the tint resource id reaches the delegate.
     */
    override fun setImageTintList(tintColorResId: Int) {
        imageDelegate?.setImageTintCompat(tintColorResId, null)
    }
}
