/*
 * Themed checkbox that hands background, button-drawable and text-colour changes to three helpers,
 * all built from the shared ThemeManager in init. Most setter overrides call super first and then
 * notify the matching helper, so the helper sees the state the view already holds. The resource-id
 * setters work differently: they give the id to a helper, and only the two resource setters fall
 * back to super when no helper exists. In the layout editor no helpers are created, so every
 * helper call is a safe call that does nothing there.
 */
package com.lordarex.theme.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.AnimatedStateListDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import com.lordarex.theme.utils.ThemeColorUtils
import com.lordarex.theme.utils.ThemeManager

/**
 * Checkbox whose background, button and text colours come from ThemeManager through three helpers;
 * refreshTheme makes all three re-read the theme.
 */
@SuppressLint("AppCompatCustomView")
class ThemeCheckBox @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr), ThemeAware, BackgroundTintHelper.TintableBackground,
        TintCompoundButtonHelper.TintCompoundButtonSetter, TextStyleHelper.TextStyleView {
    /**
     * These fields are public and nullable; they stay null in edit mode, which is why every use
     * below goes through a safe call.
     */
    var backgroundHelper: BackgroundTintHelper? = null
    var compoundButtonHelper: TintCompoundButtonHelper? = null
    var textStyleHelper: TextStyleHelper? = null

    init {
        // Skipping helper setup in the layout preview avoids ThemeManager.getInstance there. Each
        // helper reads the XML attributes with the same defStyleAttr the superclass received.
        if (!isInEditMode) {
            val manager = ThemeManager.getInstance(context)
            // init runs after the AppCompatCheckBox constructor, so any overridden setter the
            // superclass constructor calls sees all three helpers as null.
            backgroundHelper = BackgroundTintHelper(this, manager).also {
                it.loadAttributes(attrs, defStyleAttr)
            }
            compoundButtonHelper = TintCompoundButtonHelper(this, manager).also {
                it.loadAttributes(attrs, defStyleAttr)
            }
            textStyleHelper = TextStyleHelper(this, manager).also {
                it.loadAttributes(attrs, defStyleAttr)
            }
        }
    }

    override fun setTint(color: Int, mode: PorterDuff.Mode?) {
        compoundButtonHelper?.setTint(color, mode)
    }
    /**
     * support for animated drawable
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Only where animated state lists are supported: jumpToCurrentState makes the button
        // drawable jump to its new state and skip the transition animation. A NoClassDefFoundError
        // from the AnimatedStateListDrawable check is printed, and the state change still stands.
        if (ThemeColorUtils.supportsAnimatedStateList()) {
            val buttonDrawable = CompoundButtonCompat.getButtonDrawable(this)
            try {
                // The type test runs on ThemeColorUtils.unwrapDrawable's result, but
                // jumpToCurrentState is called on the drawable the view actually holds.
                if (ThemeColorUtils.unwrapDrawable(buttonDrawable) is AnimatedStateListDrawable && buttonDrawable != null) {
                    buttonDrawable.jumpToCurrentState()
                }
            } catch (e: NoClassDefFoundError) {
                e.printStackTrace()
            }
        }
    }

    override fun getCompoundPaddingLeft(): Int {
        val paddingLeft = super.getCompoundPaddingLeft()
        // Without a helper, the padding computed by super is returned unchanged.
        return compoundButtonHelper?.resolveResId(paddingLeft) ?: paddingLeft
    }

    override fun refreshTheme() {
        textStyleHelper?.refreshBackground()
        compoundButtonHelper?.refreshBackground()
        backgroundHelper?.refreshBackground()
    }

    override fun setBackgroundTint(color: Int, mode: PorterDuff.Mode?) {
        backgroundHelper?.setBackgroundTintCompat(color, mode)
    }

    override fun setBackgroundColor(color: Int) {
        // super runs first, so the view already shows the colour when the helper is told about it.
        super.setBackgroundColor(color)
        backgroundHelper?.setBackgroundColorCompat(color)
    }

    @Deprecated(message = "使用setBackgroundResource或setBackgroundColor替代")
    override fun setBackgroundDrawable(drawable: Drawable?) {
        super.setBackgroundDrawable(drawable)
        backgroundHelper?.setBackgroundDrawableCompat(drawable)
    }

    override fun setBackgroundResource(@DrawableRes resid: Int) {
        // With a helper, the id goes only to setBackgroundResourceCompat and super is not called
        // here. Only in edit mode does the platform path apply it.
        if (backgroundHelper != null) {
            backgroundHelper?.setBackgroundResourceCompat(resid)
        } else {
            super.setBackgroundResource(resid)
        }
    }

    override fun setBackgroundTintList(resId: Int) {
        // The resource id goes through the same setBackgroundTintCompat entry as
        // setBackgroundTint, with a null mode.
        backgroundHelper?.setBackgroundTintCompat(resId, null)
    }

    override fun setButtonDrawable(drawable: Drawable?) {
        super.setButtonDrawable(drawable)
        // A drawable set directly is applied by super and then the helper is reset. The resource
        // overload below instead hands the id to the helper.
        compoundButtonHelper?.reset()
    }

    override fun setCompoundButtonTintList(resId: Int) {
        compoundButtonHelper?.setTint(resId, null)
    }

    @Deprecated("Deprecated in Java")
    override fun setTextAppearance(context: Context, resId: Int) {
        super.setTextAppearance(context, resId)
        // Both setTextAppearance overloads pass resId to applyTextAppearance after super, so the
        // helper hears of it whichever overload is used.
        textStyleHelper?.applyTextAppearance(resId)
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        // Both setTextColor overloads only ask the helper to refresh after super; the colour
        // itself is not passed on.
        textStyleHelper?.refreshTextColor()
    }

    override fun setTextColorById(@ColorRes colorResId: Int) {
        // These id-based setters never call super, so in edit mode they have no effect.
        textStyleHelper?.applyTextColorRes(colorResId)
    }

    override fun setTextColorHintById(colorResId: Int) {
        textStyleHelper?.applyTextColorHintRes(colorResId)
    }

    override fun setButtonDrawable(@DrawableRes resid: Int) {
        // super.setButtonDrawable(resid) runs only when compoundButtonHelper is null or the let
        // block yields null.
        compoundButtonHelper?.let {
            it.setButtonResource(resid)
        } ?: super.setButtonDrawable(resid)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        textStyleHelper?.applyTextAppearance(resId)
    }

    override fun setTextColor(colors: ColorStateList?) {
        super.setTextColor(colors)
        textStyleHelper?.refreshTextColor()
    }
}
