package com.lordarex.theme.utils

import android.graphics.PorterDuff

/**
 * Maps the enum values of the theme tint mode attributes (those of android:tintMode) to modes.
 */
object TintModeConverter {
    fun toMode(value: Int, default: PorterDuff.Mode?): PorterDuff.Mode? {
        return when (value) {
            3 -> PorterDuff.Mode.SRC_OVER
            5 -> PorterDuff.Mode.SRC_IN
            9 -> PorterDuff.Mode.SRC_ATOP
            14 -> PorterDuff.Mode.MULTIPLY
            15 -> PorterDuff.Mode.SCREEN
            16 -> PorterDuff.Mode.ADD
            else -> default
        }
    }
}
