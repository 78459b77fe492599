/*
 * A text row whose visibility and text follow a three-state status. GONE hides it, while LOADING
 * and THE_END show the loading string or the end string.
 */
package com.lordarex.libmars.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.lordarex.libmars.R

/**
 * Last row of a list: nothing, "loading" or "the end".
 */
class LoadMoreFooterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    enum class Status {
        GONE, LOADING, THE_END
    }

    var status: Status = Status.GONE
        set(value) {
            field = value
            visibility = if (value == Status.GONE) GONE else VISIBLE
            // GONE also sets the end text, which stays hidden.
            setText(if (value == Status.LOADING) R.string.loading_tip else R.string.load_more_end)
        }

    init {
        gravity = Gravity.CENTER
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        setTextColor(context.getColor(R.color.day_text_color_thirdly))
        // Assigned in init so the setter runs; the field initializer alone would leave the view
        // visible with no text.
        status = Status.GONE
    }
}
