/*
 * Single-line, centred text title that switches between two colors when it is selected or left.
 */
package com.lordarex.libmars.utils.tablayout

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text title in the selected or the normal colour.
 */
open class SimplePagerTitleView(context: Context) : AppCompatTextView(context), PagerTitleView {
    /**
     * Both colors are 0, which is transparent, until they are set.
     */
    var normalColor: Int = 0
    var selectedColor: Int = 0

    init {
        gravity = Gravity.CENTER
        // A long title ends in an ellipsis instead of wrapping.
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
    }
}
