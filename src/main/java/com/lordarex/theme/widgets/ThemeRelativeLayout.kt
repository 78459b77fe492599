/*
 * A RelativeLayout that keeps one BackgroundTintHelper for its background and one
 * TintClickEffectHelper for click and disabled effects, both sharing a single ThemeManager
 * instance. The one- and two-argument constructors pass null attrs and a zero defStyle on to the
 * primary constructor. There the delegates are created and read the attributes, but only when the
 * view is not in the layout editor. All theme and effect setters use null-safe forwarding, so in
 * edit mode they are silent and the base RelativeLayout behavior applies.
 */
package com.lordarex.theme.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.lordarex.theme.utils.ThemeManager

open class ThemeRelativeLayout(
    context: Context, attrs: AttributeSet?, defStyle: Int
) : RelativeLayout(context, attrs, defStyle), ThemeAware, TintableBackground, TintClickEffectSetter {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @JvmField
    var themeDelegate: BackgroundTintHelper? = null
    @JvmField
    var effectDelegate: TintClickEffectHelper? = null

    init {
        if (!isInEditMode) {
            ThemeManager.getInstance(context).also {
                themeDelegate = BackgroundTintHelper(this, it).also { tc ->
                    tc.loadAttributes(attrs, defStyle)
                }
                effectDelegate = TintClickEffectHelper(this, it).also { ed ->
                    ed.loadAttributes(attrs, defStyle)
                }
            }
        }
    }

    /**
     * Invalidating the background after a drawable state change lets a state-dependent background
     * redraw to match.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        background?.let { invalidateDrawable(it) }
    }

    override fun refreshTheme() {
        themeDelegate?.refreshBackground()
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
     * If a delegate exists, it handles the resource and super is bypassed. The platform setter
     * runs only when no delegate was created.
     */
    override fun setBackgroundResource(resid: Int) {
        if (themeDelegate != null) {
            themeDelegate?.setBackgroundResourceCompat(resid)
        } else {
            super.setBackgroundResource(resid)
        }
    }

    /**
     * A null mode is forwarded with the tint resource id.
     */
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
     * The enabled flag is updated by super before the effect helper is given this view to apply
     * its disabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        effectDelegate?.applyDisabledState(this)
    }
}
