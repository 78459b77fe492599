/*
 * Keeps a bottom navigation bar's background, item colors and item typeface matching the
 * ThemeManager and ThemeColorUtils. Colors are stored as resource ids rather than resolved lists,
 * so refreshTheme can resolve them again after a theme change. The init block, the resource
 * setters and refreshTheme all share the same two id fields. A typeface change walks the whole
 * child tree and sets every TextView found, but only when the chosen typeface differs from the one
 * last applied.
 */
package com.lordarex.theme.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lordarex.theme.R
import com.lordarex.theme.utils.ThemeColorUtils
import com.lordarex.theme.utils.ThemeManager

/**
 * A [BottomNavigationView] whose item icon tint, item text color and typeface
 * follow the current theme.
 *
 * The item colors can be set in layout XML with `app:themeItemIconTint` and
 * `app:themeItemTextColor`.
 *
 * Call [refreshTheme] after switching themes to update the nav colors.
 * It also refreshes background colors via [BackgroundTintHelper].
 */
@SuppressLint("CustomViewStyleable")
class ThemeBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.bottomNavigationStyle
) : BottomNavigationView(context, attrs, defStyleAttr), ThemeAware,
    BackgroundTintHelper.TintableBackground {

    private var themeHelper: BackgroundTintHelper? = null

    /**
     * A value of 0 means no tint is stored, so refreshTheme leaves the current icon tint alone; -1
     * makes refreshTheme clear it.
     */
    private var iconTintResId: Int = 0
    /**
     * A value of 0 means no text color is stored, so refreshTheme leaves the current item text
     * color in place.
     */
    private var textColorResId: Int = 0
    /**
     * This starts at DEFAULT, so the first applyTypeface call with no custom font changes nothing
     * and skips the tree walk.
     */
    private var currentTypeface: Typeface? = Typeface.DEFAULT

    override fun setBackgroundTint(resId: Int, mode: PorterDuff.Mode?) {
        themeHelper?.setBackgroundTintCompat(resId, mode)
    }

    init {
        if (!isInEditMode) {
            val manager = ThemeManager.getInstance(context)
            themeHelper = BackgroundTintHelper(this, manager)
                .also { it.loadAttributes(attrs, defStyleAttr) }

            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ThemeBottomNavigationView,
                defStyleAttr,
                0
            )
            try {
                // hasValue skips attributes that are absent. A value whose resource id comes back
                // as 0, such as a raw color rather than a reference, is neither stored nor
                // applied.
                if (a.hasValue(R.styleable.ThemeBottomNavigationView_themeItemIconTint)) {
                    iconTintResId =
                        a.getResourceId(R.styleable.ThemeBottomNavigationView_themeItemIconTint, 0)
                    if (iconTintResId != 0) {
                        setItemIconTintList(manager.getColorStateList(iconTintResId))
                    }
                }
                if (a.hasValue(R.styleable.ThemeBottomNavigationView_themeItemTextColor)) {
                    textColorResId =
                        a.getResourceId(R.styleable.ThemeBottomNavigationView_themeItemTextColor, 0)
                    if (textColorResId != 0) {
                        setItemTextColor(manager.getColorStateList(textColorResId))
                    }
                }
            } finally {
                // The TypedArray is recycled in finally, so it is released even if resolving a
                // color list throws.
                a.recycle()
            }

            applyTypeface()
        }
    }

    /**
     * Set the icon tint color resource.
     */
    fun setItemIconTintResource(resId: Int) {
        // An id of 0 is ignored, which keeps the previous resource and tint.
        if (resId != 0) {
            iconTintResId = resId
            val manager = ThemeManager.getInstance(context)
            setItemIconTintList(manager.getColorStateList(resId))
        }
    }

    /**
     * Set the text color resource.
     */
    fun setItemTextColorResource(resId: Int) {
        if (resId != 0) {
            textColorResId = resId
            val manager = ThemeManager.getInstance(context)
            setItemTextColor(manager.getColorStateList(resId))
        }
    }

    /**
     * Sets both icon and text color resources, then refreshes the theme.
     * An icon resource of -1 clears the icon tint.
     */
    fun setIconAndTextColorResources(iconResId: Int, textResId: Int) {
        // Both ids are stored as given, without the 0 check used by the single setters;
        // refreshTheme then treats 0 as leave unchanged.
        iconTintResId = iconResId
        textColorResId = textResId
        refreshTheme()
    }

    override fun refreshTheme() {
        // The order is background first, then icon tint, text color and typeface. Each is resolved
        // again from the manager so that a theme switch takes effect.
        themeHelper?.refreshBackground()
        val manager = ThemeManager.getInstance(context)
        if (iconTintResId == -1) {
            setItemIconTintList(null)
        } else if (iconTintResId != 0) {
            setItemIconTintList(manager.getColorStateList(iconTintResId))
        }
        if (textColorResId != 0) {
            setItemTextColor(manager.getColorStateList(textColorResId))
        }
        applyTypeface()
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        themeHelper?.setBackgroundColorCompat(color)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun setBackgroundDrawable(background: Drawable?) {
        super.setBackgroundDrawable(background)
        themeHelper?.setBackgroundDrawableCompat(background)
    }

    override fun setBackgroundResource(resId: Int) {
        themeHelper?.setBackgroundResourceCompat(resId) ?: super.setBackgroundResource(resId)
    }

    override fun setBackgroundTintList(resId: Int) {
        themeHelper?.setBackgroundTintCompat(resId, null)
    }
    private fun applyTypeface() {
        // If the custom font is enabled but no typeface is available, this falls back to DEFAULT.
        val typeface = if (ThemeColorUtils.isCustomFontEnabled()) {
            ThemeColorUtils.getCustomTypeface() ?: Typeface.DEFAULT
        } else {
            Typeface.DEFAULT
        }

        // The typeface is compared by equals against the last one applied; when it is unchanged,
        // the text views are not revisited.
        if (currentTypeface != typeface) {
            currentTypeface = typeface
            collectTextViews(this).forEach { textView ->
                textView.typeface = typeface
                // This is an identity check: font padding stays on only for the DEFAULT instance
                // and is turned off for any custom typeface.
                textView.includeFontPadding = typeface === Typeface.DEFAULT
            }
        }
    }

    /**
     * Walks the tree depth-first: a TextView is returned as is, a ViewGroup's children are
     * collected in child order, and any other view adds nothing.
     */
    private fun collectTextViews(view: View): List<TextView> {
        if (view is TextView) {
            return listOf(view)
        }
        if (view is ViewGroup) {
            val result = ArrayList<TextView>()
            for (i in 0 until view.childCount) {
                result.addAll(collectTextViews(view.getChildAt(i)))
            }
            return result
        }
        return emptyList()
    }
}
