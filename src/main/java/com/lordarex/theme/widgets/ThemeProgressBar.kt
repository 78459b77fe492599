/*
 * A ProgressBar whose theming is held by a ProgressThemeDelegate created outside the layout
 * editor. When no style is given, the attributes are read against the platform progressBarStyle.
 * refreshTheme and the two setters forward to that delegate and do nothing when it is null.
 */
package com.lordarex.theme.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.lordarex.theme.utils.ThemeManager

@SuppressLint("AppCompatCustomView")
open class ThemeProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyle), ThemeAware {

    @JvmField
    var themeDelegate: ProgressThemeDelegate? = null

    init {
        if (!isInEditMode) {
            ThemeManager.getInstance(context).also { themeDelegate = ProgressThemeDelegate(this, it).also { pd -> pd.loadAttributes(attrs, defStyle) } }
        }
    }

    override fun refreshTheme() {
        themeDelegate?.refreshBackground()
    }

    /**
     * The drawable id goes to the delegate and is not set on the view directly.
     */
    fun setProgressDrawableById(drawableId: Int) {
        themeDelegate?.setProgressDrawableById(drawableId)
    }

    fun setThemeProgressIndeterminateTint(tintId: Int) {
        themeDelegate?.setProgressIndeterminateTint(tintId)
    }
}
