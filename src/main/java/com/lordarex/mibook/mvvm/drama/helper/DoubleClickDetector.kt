/*
 * Turns taps into either a single-click or a double-click callback. The first tap posts a delayed
 * single-click task on the main-thread handler, and a second tap before it runs removes that task
 * and fires the double-click instead. Every path ends in reset, which clears the shared count and
 * task.
 */
package com.lordarex.mibook.mvvm.drama.helper

import android.os.Handler
import android.os.Looper

class DoubleClickDetector(
  private val delayMillis: Long = 400,
  private val onSingleClick: () -> Unit,
  private val onDoubleClick: () -> Unit
) {
  private val handler = Handler(Looper.getMainLooper())
  private var clickCount = 0
  private var pendingTask: Runnable? = null

  fun handleClick() {
    clickCount++

    when (clickCount) {
      1 -> {
        // With the default 400 ms, a second tap at 300 ms removes this task before it runs, so
        // onSingleClick never fires for that pair.
        pendingTask = Runnable {
          if (clickCount == 1) {
            onSingleClick()
          }
          reset()
        }
        handler.postDelayed(pendingTask!!, delayMillis)
      }

      2 -> {
        handler.removeCallbacks(pendingTask!!)
        onDoubleClick()
        reset()
      }
    }
  }

  fun cancelPending() {
    pendingTask?.let { handler.removeCallbacks(it) }
    reset()
  }

  private fun reset() {
    clickCount = 0
    pendingTask = null
  }
}
