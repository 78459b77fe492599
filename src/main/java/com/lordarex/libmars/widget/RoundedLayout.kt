/*
 * Clips its children to a rounded outline, with the round rectangle sized so that only the top
 * corners show their curve.
 */
package com.lordarex.libmars.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * A frame whose content is clipped to rounded top corners.
 */
class RoundedLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val radius = 12 * resources.displayMetrics.density

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The rectangle reaches one radius below the view, so the bottom corners fall
                // outside it. At density 3 the radius is 36 px, and a 200 px high view gets a
                // rectangle from 0 to 236.
                outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
            }
        }
        // Without this the outline would only shape the shadow, not clip the content.
        clipToOutline = true
    }
}
