package com.lordarex.theme.widgets

import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import com.lordarex.theme.utils.ThemeManager
import java.io.IOException

/**
 * Holds the view, its theme manager and theme appearance for one tint concern; subclasses read XML
 * in loadAttributes and re-apply in refreshBackground.
 */
abstract class ViewTintHelper<T : View>(mView: T, mTintManager: ThemeManager) {
    val view: T = mView
    val tintManager: ThemeManager = mTintManager

    /**
     * Theme appearance passed to every drawable and color lookup; null means none.
     */
    var backgroundTint: Int? = null

    /**
     * Guards against re-entrant background updates: when the helper applies a background to the view,
     * the view calls back into the helper, and that nested call is skipped.
     */
    var skipNext = false

    /**
     * Returns true and clears [skipNext] if it was set; otherwise sets it and returns false.
     */
    fun consumeSkipNext(): Boolean {
        return if (skipNext) {
            skipNext = false
            true
        } else {
            skipNext = true
            false
        }
    }

    /**
     * Reads the theme appearance at index of a into [backgroundTint]; a negative value stores null
     * and an absent one leaves it as it is.
     */
    protected fun readThemeAppearance(a: TypedArray, index: Int) {
        if (a.hasValue(index)) {
            backgroundTint = a.getInt(index, -1).takeIf { it >= 0 }
        }
    }

    @Throws(IOException::class)
    abstract fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int)

    abstract fun refreshBackground()
}
