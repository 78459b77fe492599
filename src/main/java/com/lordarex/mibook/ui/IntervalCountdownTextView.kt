/*
 * Counts down to endMillis on the server-time clock from NetTimeUtils, repainting once a second
 * through a Runnable that reposts itself. startCountdown sets the target and paints at once;
 * detaching stops the ticks, and reattaching resumes with a fresh update only while running is
 * true.
 */
package com.lordarex.mibook.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lordarex.mibook.mvvm.net.util.NetTimeUtils

/**
 * Counts down to a time of the server's clock, showing what is left as mm:ss (h:mm:ss past an
 * hour) each second; at the end it calls the finish listener.
 */
class IntervalCountdownTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var endMillis = 0L
    private var onFinish: (() -> Unit)? = null
    private val tick = Runnable { update() }
    private var running = false

    fun startCountdown(endMillis: Long) {
        this.endMillis = endMillis
        running = true
        // Clears a pending tick so that a restart does not run two chains.
        removeCallbacks(tick)
        update()
    }

    fun setOnCountDownFinishListener(listener: () -> Unit) {
        onFinish = listener
    }

    private fun update() {
        // Clamped at zero and cut to whole seconds: 3725000 ms left gives 3725 s, shown as
        // 1:02:05.
        val left = (endMillis - NetTimeUtils.currentTimeMillis()).coerceAtLeast(0) / 1000
        text = if (left >= 3600) {
            String.format("%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
        } else {
            String.format("%02d:%02d", left / 60, left % 60)
        }
        if (left > 0) postDelayed(tick, 1000) else {
            running = false
            onFinish?.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (running) {
            removeCallbacks(tick)
            update()
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
