package com.lordarex.mibook.mvvm.drama.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar that moves only when its thumb is dragged: a tap elsewhere on the track does not seek.
 */
class DragOnlySeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val thumbBounds = thumb?.bounds ?: return false
            val thumbX = event.x - paddingLeft + thumbOffset
            if (thumbX < thumbBounds.left - thumbBounds.width() || thumbX > thumbBounds.right + thumbBounds.width()) {
                return false
            }
        }
        return super.onTouchEvent(event)
    }
}
