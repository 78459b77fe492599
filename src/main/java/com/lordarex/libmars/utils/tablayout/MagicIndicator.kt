/*
 * Holds one navigator as its only child and forwards the pager's selection, scroll and
 * scroll-state callbacks to it. With no navigator set, the callbacks do nothing.
 */
package com.lordarex.libmars.utils.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Container of a tab navigator; pagers forward their selection and scrolling to it.
 */
class MagicIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var navigator: Navigator? = null
        set(value) {
            // Setting the same instance again keeps the current child; a different navigator
            // replaces the old view.
            if (field === value) return
            removeAllViews()
            field = value
            (value as? View)?.let {
                // A navigator that is not a View is stored and still gets callbacks, but nothing
                // is shown.
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    fun onPageScrollStateChanged(state: Int) {
        navigator?.onPageScrollStateChanged(state)
    }
}
