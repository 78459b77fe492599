package com.lordarex.mibook.mvvm.tts

import android.content.Context
import android.os.SystemClock

/**
 * The sleep timer of reading aloud: how long until reading stops.
 */
object TtsTimeController {
    private var endTime = 0L

    /**
     * A new reading starts without a sleep timer.
     */
    fun prepare(context: Context) {
        endTime = 0L
    }

    fun start(seconds: Long) {
        endTime = if (seconds > 0) SystemClock.elapsedRealtime() + seconds * 1000 else 0L
    }

    /**
     * Milliseconds left, 0 when no timer runs.
     */
    fun remainingTime(): Long = if (endTime == 0L) 0L else (endTime - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
}
