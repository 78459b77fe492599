/*
 * Image tint setters taking a color resource id and optional mode.
 */
package com.lordarex.theme.widgets

import android.graphics.PorterDuff

interface ImageThemeHost {
    fun setImageTint(resId: Int, tintMode: PorterDuff.Mode?)

    fun setImageTintList(resId: Int)
}
