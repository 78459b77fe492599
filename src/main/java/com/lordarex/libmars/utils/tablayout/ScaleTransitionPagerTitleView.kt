/*
 * Adds a scale change, and a bold typeface when boldSelected is true, to the color switch of
 * SimplePagerTitleView. The navigator deselects every title as it builds it, so each title starts
 * at scale 1.
 */
package com.lordarex.libmars.utils.tablayout

import android.content.Context
import android.graphics.Typeface

/**
 * A title that grows to maxScale when selected, optionally in bold.
 */
open class ScaleTransitionPagerTitleView(context: Context, private val boldSelected: Boolean) :
    SimplePagerTitleView(context) {
    /**
     * At the default of 1.0, selection changes only the color and the weight.
     */
    var maxScale = 1.0f

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        scaleX = maxScale
        scaleY = maxScale
        // The typeface is touched only when boldSelected is true, so a typeface set elsewhere
        // otherwise stays.
        if (boldSelected) typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        scaleX = 1.0f
        scaleY = 1.0f
        if (boldSelected) typeface = Typeface.DEFAULT
    }
}
