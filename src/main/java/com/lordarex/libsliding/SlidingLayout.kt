package com.lordarex.libsliding

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * Holds the page on screen and turns pages by touch: a swipe or a tap on the right third goes on, on
 * the left third goes back, a tap in the middle asks for the menu. With TouchBlockType.AD, touches
 * that start on the ad's rows (blockTop..blockBottom, in the layout's coordinates) are left to the ad.
 */
class SlidingLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    enum class TouchBlockType { DEFAULT, AD }

    interface OnPageTouchListener {
        fun onNextPage()
        fun onPreviousPage()
        fun onCenterTap()
    }

    var touchBlockType = TouchBlockType.DEFAULT
    var blockTop = 0f
    var blockBottom = 0f
    var onPageTouchListener: OnPageTouchListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (touchBlockType == TouchBlockType.AD && ev.y in blockTop..blockBottom) {
            return false
        }
        return ev.actionMasked == MotionEvent.ACTION_DOWN || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                val listener = onPageTouchListener ?: return true
                when {
                    dx < -touchSlop -> listener.onNextPage()
                    dx > touchSlop -> listener.onPreviousPage()
                    event.x > width * 2 / 3f -> listener.onNextPage()
                    event.x < width / 3f -> listener.onPreviousPage()
                    else -> listener.onCenterTap()
                }
            }
        }
        return true
    }
}
