/*
 * A TextView whose text colors, background, compound drawables and click effect follow the current
 * theme. Outside edit mode, init builds four helpers that share the ThemeManager instance, and
 * each reads the same attrs. In the layout editor they stay null, so forwarding calls do nothing.
 * Platform setters mostly let super change the view first and then notify the matching helper, so
 * a later refreshTheme reapplies what was last set rather than what was inflated. refreshTheme
 * refreshes the text, background and compound-drawable helpers, but not the click-effect helper.
 */
package com.lordarex.theme.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import com.lordarex.theme.utils.ThemeInputConnection
import com.lordarex.theme.utils.ThemeManager
import java.io.IOException

/**
 * Defaults to the platform textViewStyle so that a view inflated without a style still picks up
 * the theme's TextView style.
 */
@SuppressLint("AppCompatCustomView")
open class ThemeTextView @JvmOverloads @Throws(IOException::class) constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)

    : TextView(context, attrs, defStyleAttr), ThemeAware, BackgroundTintHelper.TintableBackground,
    TintCompoundDrawableHelper.TintCompoundDrawableSetter,
    TextStyleHelper.TextStyleView, TintClickEffectHelper.TintClickEffectSetter {

    private var textTintHelper: TextStyleHelper? = null
    private var backgroundTintHelper: BackgroundTintHelper? = null
    private var compoundDrawableHelper: TintCompoundDrawableHelper? = null
    private var clickEffectHelper: TintClickEffectHelper? = null

    init {
        if (!isInEditMode) {
            val tintManager = ThemeManager.getInstance(context)
            textTintHelper = TextStyleHelper(this, tintManager).also { it.loadAttributes(attrs, defStyleAttr) }
            backgroundTintHelper = BackgroundTintHelper(this, tintManager).also { it.loadAttributes(attrs, defStyleAttr) }
            compoundDrawableHelper = TintCompoundDrawableHelper(this, tintManager).also { it.loadAttributes(attrs, defStyleAttr) }
            clickEffectHelper = TintClickEffectHelper(this, tintManager).also { it.loadAttributes(attrs, defStyleAttr) }
        }
    }

    /**
     * Forwards the ids in start, top, end, bottom order; the superclass is not called.
     */
    override fun setDrawableResources(startId: Int, topId: Int,
                                      endId: Int, bottomId: Int) {
        compoundDrawableHelper?.setTintResIds(startId, topId, endId, bottomId)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Invalidates the background after a state change so a stateful, tinted background redraws
        // in the new state.
        background?.run { invalidateDrawable(this) }
    }

    override fun refreshTheme() {
        textTintHelper?.refreshBackground()
        backgroundTintHelper?.refreshBackground()
        compoundDrawableHelper?.refreshBackground()
    }

    override fun setBackgroundTint(resId: Int, tintMode: PorterDuff.Mode?) {
        backgroundTintHelper?.setBackgroundTintCompat(resId, tintMode)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // The platform connection is wrapped when there is one; when TextView returns none, none
        // is returned.
        return super.onCreateInputConnection(outAttrs)?.let {
            ThemeInputConnection(it, false)
        }
    }

    override fun setApplyAlphaWhenDisabled(isApplyAlpha: Boolean) {
        clickEffectHelper?.setApplyAlphaWhenDisabled(isApplyAlpha)
    }

    override fun setBackgroundColor(color: Int) {
        // super runs first; the helper then clears its tint state.
        super.setBackgroundColor(color)
        backgroundTintHelper?.setBackgroundColorCompat(color)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun setBackgroundDrawable(background: Drawable?) {
        super.setBackgroundDrawable(background)
        // Runs after super so the helper drops its tint ids for a drawable set from outside. When
        // the helper itself set the drawable, skipNext makes this call return early.
        backgroundTintHelper?.setBackgroundDrawableCompat(background)
    }

    override fun setBackgroundResource(resId: Int) {
        // setBackgroundResourceCompat returns Unit, never null, so super runs only when the helper
        // is absent; otherwise the helper installs the drawable itself.
        backgroundTintHelper?.setBackgroundResourceCompat(resId) ?: super.setBackgroundResource(resId)
    }

    override fun setBackgroundTintList(resId: Int) {
        // A plain tint-list setter passes no mode, which keeps any mode set earlier.
        backgroundTintHelper?.setBackgroundTintCompat(resId, null)
    }

    override fun setClickEffectAlpha(alpha: Float) {
        clickEffectHelper?.setClickEffectAlpha(alpha)
    }

    override fun setClickEffectEnabled(isEnabled: Boolean) {
        clickEffectHelper?.setClickEffectEnabled(isEnabled)
    }

    override fun setClickEffectMaskColor(maskColor: Int) {
        clickEffectHelper?.setClickEffectMaskColor(maskColor)
    }

    override fun setClickEffectScale(scale: Float) {
        clickEffectHelper?.setClickEffectScale(scale)
    }

    override fun setClickEffectType(type: Int) {
        clickEffectHelper?.setClickEffectType(type)
    }

    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        compoundDrawableHelper?.setTintOnRefresh(true)
        super.setCompoundDrawables(left, top, right, bottom)
        compoundDrawableHelper?.reset()
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        // super ends in setCompoundDrawables, which resets the helper; these bounds are intrinsic.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
        // Runs after super, whose nested setCompoundDrawables call had set this flag to true, so
        // the intrinsic-bounds path ends with it false.
        compoundDrawableHelper?.setTintOnRefresh(false)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(left: Int, top: Int,
                                                         right: Int, bottom: Int) {
        // super runs when the helper is null or when the helper's call yields null.
        compoundDrawableHelper?.setDrawableResourcesWithBounds(left, top, right, bottom)
                ?: super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    override fun setDisabledAlpha(alpha: Float) {
        clickEffectHelper?.setDisabledAlpha(alpha)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Runs after super so the helper sees the new enabled flag.
        clickEffectHelper?.applyDisabledState(this)
    }

    @RequiresApi(23)
    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        textTintHelper?.applyTextAppearance(resId)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun setTextAppearance(context: Context, resId: Int) {
        super.setTextAppearance(context, resId)
        textTintHelper?.applyTextAppearance(resId)
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        textTintHelper?.refreshTextColor()
    }

    override fun setTextColor(colors: ColorStateList?) {
        super.setTextColor(colors)
        textTintHelper?.refreshTextColor()
    }

    override fun setTextColorById(@ColorRes id: Int) {
        // Takes a color resource id rather than a color. super is not called, so nothing changes
        // in edit mode.
        textTintHelper?.applyTextColorRes(id)
    }

    override fun setTextColorHintById(id: Int) {
        textTintHelper?.applyTextColorHintRes(id)
    }
}
