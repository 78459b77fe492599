/*
 * Polls the player once per second on the main thread while running, and stores the current
 * position in the view model whenever the registered UI's shouldSeek accepts the current duration
 * and position. Calls to start() while already running are ignored, so only one tick chain is ever
 * queued; stop() and pause() end the chain.
 */
package com.lordarex.mibook.mvvm.drama.helper

import android.os.Handler
import android.os.Looper
import com.lordarex.mibook.mvvm.drama.viewmodel.DramaViewModel

/**
 * 进度检测逻辑
 *
 */
class ProgressTicker(
    private val viewModel: DramaViewModel,
    private val playerAccessor: DramaPlayerCallback
) {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    /**
     * One reusable Runnable instance lets removeCallbacks in stop() find and drop any pending
     * tick.
     */
    private val tickRunnable = TickRunnable()

    fun start() {
        if (running) return
        running = true
        handler.post(tickRunnable)
    }

    fun stop() {
        // Clearing the flag also stops a tick that is already being dispatched, because run()
        // checks it first.
        running = false
        handler.removeCallbacks(tickRunnable)
    }

    fun reportProgress() {
        val player = playerAccessor.getPlayer()
        // Skips when there is no player or it is not actually playing, so buffering or paused
        // states never overwrite the stored position.
        if (player == null || !player.isPlaying) return
        val ui = UiRegistry.currentUi
        val should = ui?.shouldSeek(player.duration, player.currentPosition) == true
        if (should) {
            viewModel.setContentPosition(player.currentPosition)
        }
    }
    fun pause() {
        stop()
    }

    private inner class TickRunnable : Runnable {
        override fun run() {
            if (!running) return
            reportProgress()
            // Re-posts itself 1000 ms later, which produces the once-per-second loop.
            handler.postDelayed(this, 1000)
        }
    }
}
