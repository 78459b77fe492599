/*
 * Themed ConstraintLayout that sends background, foreground and click-effect settings to three
 * helpers. The helpers are created in the three-argument constructor from the shared ThemeManager,
 * and the shorter constructors chain to it with null attributes and a default style of 0.
 * Background and foreground overrides call super and then inform their helper, while the
 * click-effect setters only forward to their helper. refreshTheme refreshes just the background
 * and foreground helpers.
 */
package com.lordarex.theme.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.lordarex.theme.utils.ThemeManager

class ThemeConstraintLayout : ConstraintLayout, ThemeAware, BackgroundTintHelper.TintableBackground,
        ForegroundHelper.ForegroundView, TintClickEffectHelper.TintClickEffectSetter {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The body runs after super, so any overridden setter the ConstraintLayout constructor calls
     * sees null helpers.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (!isInEditMode) {
            val manager = ThemeManager.getInstance(context)
            backgroundHelper = BackgroundTintHelper(this, manager).also {
                it.loadAttributes(attrs, defStyleAttr)
            }
            foregroundHelper = ForegroundHelper(this, manager).also {
                it.loadAttributes(attrs, defStyleAttr)
            }
            clickEffectHelper = TintClickEffectHelper(this, manager).also {
                it.loadAttributes(attrs, defStyleAttr)
            }
        }
    }

    /**
     * These are declared after the constructors, but Kotlin runs their null initialisers before
     * the secondary constructor body, so they do not wipe out the helpers assigned there.
     */
    private var backgroundHelper: BackgroundTintHelper? = null
    private var foregroundHelper: ForegroundHelper? = null
    private var clickEffectHelper: TintClickEffectHelper? = null

    override fun setForegroundTint(color: Int, mode: PorterDuff.Mode?) {
        foregroundHelper?.setTint(color, mode)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Each drawable state change invalidates the background so a state-dependent background
        // redraws; with no background nothing happens.
        background?.let {
            invalidateDrawable(it)
        }
    }

    override fun refreshTheme() {
        backgroundHelper?.refreshBackground()
        foregroundHelper?.refreshBackground()
    }

    override fun setBackgroundTint(color: Int, mode: PorterDuff.Mode?) {
        backgroundHelper?.setBackgroundTintCompat(color, mode)
    }

    override fun setApplyAlphaWhenDisabled(apply: Boolean) {
        clickEffectHelper?.setApplyAlphaWhenDisabled(apply)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        backgroundHelper?.setBackgroundColorCompat(color)
    }

    @Deprecated("Deprecated in Java")
    override fun setBackgroundDrawable(drawable: Drawable?) {
        super.setBackgroundDrawable(drawable)
        backgroundHelper?.setBackgroundDrawableCompat(drawable)
    }

    override fun setBackgroundResource(resid: Int) {
        // With a helper, super is skipped and the helper alone handles the resource; in edit mode
        // the platform applies it.
        if (backgroundHelper != null) {
            backgroundHelper?.setBackgroundResourceCompat(resid)
        } else {
            super.setBackgroundResource(resid)
        }
    }

    override fun setBackgroundTintList(resId: Int) {
        backgroundHelper?.setBackgroundTintCompat(resId, null)
    }

    override fun setClickEffectAlpha(alpha: Float) {
        clickEffectHelper?.setClickEffectAlpha(alpha)
    }

    override fun setClickEffectEnabled(enabled: Boolean) {
        clickEffectHelper?.setClickEffectEnabled(enabled)
    }

    override fun setClickEffectMaskColor(color: Int) {
        clickEffectHelper?.setClickEffectMaskColor(color)
    }

    override fun setClickEffectScale(scale: Float) {
        clickEffectHelper?.setClickEffectScale(scale)
    }

    override fun setClickEffectType(type: Int) {
        clickEffectHelper?.setClickEffectType(type)
    }

    override fun setDisabledAlpha(alpha: Float) {
        clickEffectHelper?.setDisabledAlpha(alpha)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // applyDisabledState receives the view only after super has stored the new enabled flag.
        clickEffectHelper?.applyDisabledState(this)
    }

    override fun setForeground(foreground: Drawable?) {
        // super applies the drawable first, then the helper is told about it.
        super.setForeground(foreground)
        foregroundHelper?.setForegroundDrawable(foreground)
    }

    fun setForegroundResource(resId: Int) {
        // There is no super call here, so with a null helper the resource is ignored.
        foregroundHelper?.setForegroundResource(resId)
    }

    override fun setForegroundTintList(resId: Int) {
        foregroundHelper?.setTint(resId, null)
    }
}
