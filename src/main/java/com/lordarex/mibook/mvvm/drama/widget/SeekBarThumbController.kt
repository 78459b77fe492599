/*
 * Binds any number of seek bars to one listener, so a drag on any of them calls the preview, drag
 * and finish callbacks, and all of the bars follow playback.
 */
package com.lordarex.mibook.mvvm.drama.widget

import android.content.Context
import android.widget.SeekBar

/**
 * Drives the portrait and the landscape seek bar of an episode as one: both show the playback
 * progress, and a drag on either reports its position as it starts, moves and ends.
 */
class SeekBarThumbController(context: Context) {
    private val seekBars = mutableListOf<SeekBar>()
    /**
     * True from the start of a touch to its end. updateProgress does nothing meanwhile, so
     * playback does not pull the thumb from under the finger.
     */
    private var dragging = false
    private var onPreview: ((Int?) -> Unit)? = null
    private var onDragged: ((Int?) -> Unit)? = null
    private var onFinished: ((Int?) -> Unit)? = null

    private val changeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            dragging = true
            onPreview?.invoke(seekBar.progress)
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only moves made by the user are reported, not those set by updateProgress or by the
            // sync on release.
            if (fromUser) onDragged?.invoke(progress)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            dragging = false
            // On release every bar takes the dragged bar's value, so the bar for the other
            // orientation matches it.
            seekBars.forEach { it.progress = seekBar.progress }
            onFinished?.invoke(seekBar.progress)
        }
    }

    fun setOnSeekPreviewListener(listener: (Int?) -> Unit) {
        onPreview = listener
    }

    fun setOnSeekDraggedListener(listener: (Int?) -> Unit) {
        onDragged = listener
    }

    fun setOnSeekFinishedListener(listener: (Int?) -> Unit) {
        onFinished = listener
    }

    fun isDragging(): Boolean = dragging

    fun setSeekEnabled(enabled: Boolean) {
        seekBars.forEach { it.isEnabled = enabled }
    }

    fun bindSeekBars(vararg bars: SeekBar) {
        // Binding replaces the earlier set of bars.
        seekBars.clear()
        bars.forEach {
            it.setOnSeekBarChangeListener(changeListener)
            seekBars.add(it)
        }
    }

    fun updateProgress(current: Int, duration: Long) {
        if (dragging) return
        seekBars.forEach {
            it.max = duration.toInt()
            it.progress = current
        }
    }
}
