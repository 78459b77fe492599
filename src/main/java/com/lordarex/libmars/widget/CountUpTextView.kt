package com.lordarex.libmars.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import com.lordarex.theme.widgets.ThemeTextView
import java.util.Locale

/**
 * A number that counts up to its new value when it grows while shown; otherwise the new value
 * shows at once. decimals is the number of digits after the point.
 */
class CountUpTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ThemeTextView(context, attrs) {
    var decimals = 0
    private var number: Double? = null
    private var animator: ValueAnimator? = null

    fun setNumber(value: Double) {
        val from = number
        number = value
        animator?.cancel()
        if (from == null || value <= from || !isShown) {
            text = format(value)
            return
        }
        animator = ValueAnimator.ofFloat(from.toFloat(), value.toFloat()).apply {
            duration = 800
            addUpdateListener { text = format((it.animatedValue as Float).toDouble()) }
            doOnEnd { text = format(value) }
            start()
        }
    }

    private fun ValueAnimator.doOnEnd(action: () -> Unit) {
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = action()
        })
    }

    private fun format(value: Double): String = String.format(Locale.US, "%.${decimals}f", value)

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
