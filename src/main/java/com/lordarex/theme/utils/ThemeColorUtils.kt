package com.lordarex.theme.utils

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.os.Build
import androidx.core.graphics.drawable.DrawableCompat

object ThemeColorUtils {
    fun isNinePatch(drawable: Drawable?): Boolean {
        return unwrapDrawable(drawable) is NinePatchDrawable
    }

    /**
     * The color of resource colorResId in the current theme.
     */
    fun resolveColor(context: Context, colorResId: Int): Int {
        return ThemeManager.getInstance(context).getColorStateList(colorResId)!!.defaultColor
    }

    /**
     * The app sets no font of its own, so views keep the system font.
     */
    fun getCustomTypeface(): Typeface? = null

    fun isCustomFontEnabled(): Boolean = false

    fun supportsAnimatedStateList(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    fun unwrapDrawable(drawable: Drawable?): Drawable? {
        return drawable?.let { DrawableCompat.unwrap<Drawable>(it) }
    }
}
