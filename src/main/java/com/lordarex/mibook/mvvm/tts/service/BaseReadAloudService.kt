/*
 * Reads ReadAloudBook aloud as a foreground service, one paragraph at a time. play speaks from
 * contentPos to the next newline, and the subclass calls onSpeakDone when it finishes. That moves
 * contentPos past the newline and plays again, going on to the next chapter at a chapter's end and
 * stopping the service at the book's end. Playing state, status, progress and timers live in the
 * companion, so they outlast any one service instance and are read through its static accessors.
 */
package com.lordarex.mibook.mvvm.tts.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lordarex.mibook.R
import com.lordarex.mibook.mvvm.tts.OwnedLiveData
import com.lordarex.mibook.mvvm.tts.ReadAloudBook
import com.lordarex.mibook.mvvm.tts.ReadAloudBook.ReadAloudPlayerStatus
import com.lordarex.mibook.mvvm.tts.TtsTimeController

/**
 * Reads ReadAloudBook aloud in the foreground, a paragraph at a time from the place reached, on to
 * the next chapters until the book ends. It answers the actions TTSReadManager sends: play, pause,
 * resume, next and prev (chapter), position, upTtsSpeechRate, setTimer (the sleep timer, which
 * pauses reading when it runs out) and stop. Subclasses speak.
 */
abstract class BaseReadAloudService : Service() {
    private val handler = Handler(Looper.getMainLooper())
    private val timerTick = object : Runnable {
        override fun run() {
            val remaining = TtsTimeController.remainingTime()
            // Whole seconds left, by integer division: 2500 ms shows 2.
            timer.value = remaining / 1000
            if (remaining > 0) {
                handler.postDelayed(this, 1000)
            } else {
                // When the timer runs out, reading pauses and the tick is not posted again.
                pause()
            }
        }
    }

    abstract fun speak(text: String)

    abstract fun stopSpeaking()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        serviceActive.value = true
        getSystemService(NotificationManager::class.java).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.tts_channel_name), NotificationManager.IMPORTANCE_LOW)
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every command puts the service in the foreground again, with the book name and the
        // current chapter title as they are at that moment.
        startForeground(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(ReadAloudBook.book?.bookName)
            .setContentText(ReadAloudBook.chapters.getOrNull(ReadAloudBook.chapterIndex)?.title)
            .build())
        when (intent?.action) {
            "play", "resume" -> play()
            "pause" -> pause()
            "next" -> moveChapter(ReadAloudBook.chapterIndex + 1)
            "prev" -> moveChapter(ReadAloudBook.chapterIndex - 1)
            "position" -> {
                ReadAloudBook.chapterIndex = intent.getIntExtra("chapterIndex", ReadAloudBook.chapterIndex)
                ReadAloudBook.contentPos = intent.getIntExtra("contentPos", 0)
                // When paused, only the place changes; the next play starts from it.
                if (playing) play()
            }
            "upTtsSpeechRate" -> if (playing) play()
            "setTimer" -> {
                val seconds = intent.getLongExtra("timerSecond", 0)
                TtsTimeController.start(seconds)
                timerDuration.value = seconds
                handler.removeCallbacks(timerTick)
                // Running the tick at once posts the seconds now; seconds of 0 or less clear the
                // timer and show 0.
                if (seconds > 0) timerTick.run() else timer.value = 0
            }
            "stop" -> stopSelf()
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Companion state is reset here because it outlives this instance.
        handler.removeCallbacks(timerTick)
        stopSpeaking()
        serviceActive.value = false
        playing = false
        status.value = ReadAloudPlayerStatus.STATE_STOPPED
        super.onDestroy()
    }

    /**
     * Speaks from the place reached to the end of its paragraph.
     */
    private fun play() {
        val text = ReadAloudBook.chapters.getOrNull(ReadAloudBook.chapterIndex)?.content ?: return
        // An offset past the text is clamped to its end, which gives a blank paragraph and moves
        // straight on.
        val pos = ReadAloudBook.contentPos.coerceIn(0, text.length)
        // For "ab\ncd" and pos 0, end is 2, so "ab" is spoken; with no newline left, the paragraph
        // runs to the text's end.
        val end = text.indexOf('\n', pos).let { if (it < 0) text.length else it }
        playing = true
        status.value = ReadAloudPlayerStatus.STATE_PLAYING
        progress.value = ReadAloudBook.ReadingProgress(ReadAloudBook.chapterIndex, pos)
        if (text.substring(pos, end).isBlank()) {
            // A blank paragraph is skipped by moving on at once, without speaking.
            onSpeakDone()
        } else {
            speak(text.substring(pos, end))
        }
    }

    private fun pause() {
        // Pausing when not playing does nothing. contentPos stays at the paragraph's start, so
        // resuming speaks that paragraph again from its beginning.
        if (!playing) return
        stopSpeaking()
        playing = false
        status.value = ReadAloudPlayerStatus.STATE_PAUSED
    }

    private fun moveChapter(index: Int) {
        // prev on the first chapter or next on the last does nothing.
        if (index !in ReadAloudBook.chapters.indices) return
        ReadAloudBook.chapterIndex = index
        ReadAloudBook.contentPos = 0
        stopSpeaking()
        // The new chapter starts playing from its beginning, even if reading was paused.
        play()
    }

    /**
     * The paragraph is spoken: on to the next one, the next chapter, or the end of the book.
     */
    fun onSpeakDone() {
        // A completion that arrives after pausing is ignored.
        if (!playing) return
        val text = ReadAloudBook.chapters.getOrNull(ReadAloudBook.chapterIndex)?.content.orEmpty()
        // With "ab\ncd" and contentPos 0, next is 2, so contentPos becomes 3 and "cd" plays; from
        // 3 no newline is found, so reading goes on to the next chapter or stops.
        val next = text.indexOf('\n', ReadAloudBook.contentPos)
        when {
            next >= 0 -> {
                ReadAloudBook.contentPos = next + 1
                play()
            }
            ReadAloudBook.chapterIndex < ReadAloudBook.chapters.size - 1 -> moveChapter(ReadAloudBook.chapterIndex + 1)
            else -> stopSelf()
        }
    }

    companion object {
        const val CHANNEL_ID = "read_aloud"
        const val NOTIFICATION_ID = 1001
        private var playing = false
        private val status = MutableLiveData(ReadAloudPlayerStatus.STATE_NONE)
        private val progress = MutableLiveData<ReadAloudBook.ReadingProgress>()
        private val timer = OwnedLiveData<Long>()
        private val timerDuration = MutableLiveData<Long>()
        private val serviceActive = OwnedLiveData<Boolean>()

        @JvmStatic
        fun isRunning(): Boolean = serviceActive.value == true

        @JvmStatic
        fun isPlaying(): Boolean = playing

        fun statusLiveData(): MutableLiveData<ReadAloudPlayerStatus> = status

        fun progressLiveData(): LiveData<ReadAloudBook.ReadingProgress> = progress

        /**
         * Seconds left on the sleep timer.
         */
        fun timerLiveData(): OwnedLiveData<Long> = timer

        fun timerDurationLiveData(): LiveData<Long> = timerDuration

        fun serviceActiveLiveData(): OwnedLiveData<Boolean> = serviceActive

        /**
         * Offset in the chapter's text that reading has reached.
         */
        fun currentPosition(): Long = ReadAloudBook.contentPos.toLong()
    }
}
