/*
 * Text view whose only addition is setLevel, which writes the level after a fixed prefix, so 7
 * shows as Lv.7.
 */
package com.lordarex.mibook.mvvm.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The user's experience level, shown as "Lv.n".
 */
class ExpLevelLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setLevel(level: Int) {
        text = "Lv.$level"
    }
}
