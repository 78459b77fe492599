/*
 * Keeps an autocomplete text field's background and compound drawables in line with the
 * ThemeManager through two helpers, one for the background and one for the drawable tints.
 * refreshTheme asks both helpers to reapply. The compound drawable overrides tell the drawable
 * helper how the drawables were set, both before and after the superclass stores them.
 */
package com.lordarex.theme.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.lordarex.theme.utils.ThemeManager

@SuppressLint("AppCompatCustomView")
class ThemeAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr),
    ThemeAware,
    BackgroundTintHelper.TintableBackground,
    TintCompoundDrawableHelper.TintCompoundDrawableSetter {

    private var themeHelper: BackgroundTintHelper? = null
    private var popupHelper: TintCompoundDrawableHelper? = null

    init {
        // Helpers exist only outside edit mode. The ?. calls below also cover overrides that the
        // superclass constructor runs before this block assigns them.
        if (!isInEditMode) {
            val manager = ThemeManager.getInstance(context)
            themeHelper = BackgroundTintHelper(this, manager).also { it.loadAttributes(attrs, defStyleAttr) }
            popupHelper = TintCompoundDrawableHelper(this, manager).also { it.loadAttributes(attrs, defStyleAttr) }
        }
    }

    override fun setDrawableResources(left: Int, top: Int, right: Int, bottom: Int) {
        popupHelper?.setTintResIds(left, top, right, bottom)
    }

    override fun refreshTheme() {
        themeHelper?.refreshBackground()
        popupHelper?.refreshBackground()
    }

    @SuppressLint("RestrictedApi")
    override fun setBackgroundTint(resId: Int, mode: PorterDuff.Mode?) {
        themeHelper?.setBackgroundTintCompat(resId, mode)
    }

    override fun setBackground(background: Drawable?) {
        super.setBackground(background)
        themeHelper?.setBackgroundDrawableCompat(background)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        themeHelper?.setBackgroundColorCompat(color)
    }

    override fun setBackgroundResource(resId: Int) {
        themeHelper?.setBackgroundResourceCompat(resId) ?: super.setBackgroundResource(resId)
    }

    override fun setBackgroundTintList(resId: Int) {
        themeHelper?.setBackgroundTintCompat(resId, null)
    }

    override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        // The order is flag, then super, then reset. The helper sees the flag raised while super
        // stores the drawables, and it is cleared once they are in place.
        popupHelper?.setTintOnRefresh(true)
        super.setCompoundDrawables(left, top, right, bottom)
        popupHelper?.reset()
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        // super ends in setCompoundDrawables, which resets the helper; these bounds are intrinsic.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
        // This runs after super, which has already gone through setCompoundDrawables and its
        // reset, so this false flag is the one left in place.
        popupHelper?.setTintOnRefresh(false)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // With a helper, the ids go to it instead of super. Super loads them only when the left
        // side is null, as in edit mode.
        popupHelper?.setDrawableResourcesWithBounds(left, top, right, bottom)
                ?: super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }
}
