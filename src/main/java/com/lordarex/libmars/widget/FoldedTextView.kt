package com.lordarex.libmars.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text folded to two lines; a tap unfolds it, another folds it again.
 */
class FoldedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        maxLines = FOLDED_LINES
        ellipsize = TextUtils.TruncateAt.END
        setOnClickListener { maxLines = if (maxLines == FOLDED_LINES) Int.MAX_VALUE else FOLDED_LINES }
    }

    companion object {
        private const val FOLDED_LINES = 2
    }
}
