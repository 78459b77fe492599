package com.lordarex.mibook.ad.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame of a reader page that holds its full-page ad; the ad gets the room inside the padding.
 */
class MixPageAdFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val pageAdWidth: Int
        get() = width - paddingLeft - paddingRight

    val pageAdHeight: Int
        get() = height - paddingTop - paddingBottom
}
