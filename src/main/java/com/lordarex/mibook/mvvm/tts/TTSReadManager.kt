package com.lordarex.mibook.mvvm.tts

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lordarex.libmars.utils.DialogUtils
import com.lordarex.mibook.R
import com.lordarex.mibook.application.ReadingInstance
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.abs.Book
import com.lordarex.mibook.mvvm.arouter.BookRouter
import com.lordarex.mibook.mvvm.net.util.NetTimeUtils
import com.lordarex.mibook.mvvm.tts.service.BaseReadAloudService
import com.lordarex.mibook.mvvm.tts.service.TTSReadAloudService
import com.lordarex.mibook.mvvm.read.repository.ReadingRepository
import com.lordarex.mibook.mvvm.utils.coroutine.Coroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Singleton object that manages text-to-speech (TTS) reading functionality.
 * Provides methods for controlling reading playback, timer management,
 * and service lifecycle.
 */
object TTSReadManager {
    /**
     * Timer deadline timestamp in milliseconds.
     * A negative value means no deadline is set.
     */
    @JvmField
    var timerDeadline: Long? = -1
    
    /**
     * The service class to use for TTS reading.
     * Currently points to TTSReadAloudService by default.
     */
    @JvmField
    var serviceClass: Class<out BaseReadAloudService> = this.getServiceClass()

    /**
     * Sets the timer deadline to 60 seconds from now.
     */
    @JvmStatic
    fun extendSleepTimer() {
        // This uses the same NetTimeHelper clock that isTimerActive compares against. For example,
        // now = 1_000_000 gives a deadline of 1_060_000.
        this.timerDeadline = NetTimeUtils.currentTimeMillis() + 60000
    }

    /**
     * Starts TTS reading for a book chapter.
     * If the same book is already being read, it will navigate to the chapter reader.
     * If another book is loaded, the user is asked for confirmation first.
     *
     * @param activity The activity context
     * @param book The book to read (can be null)
     * @param chapterUrl The source used when the book has none (can be null)
     * @param callback Optional callback to execute when reading may start
     */
    @JvmStatic
    @Synchronized
    fun startReading(activity: FragmentActivity, book: Book?, chapterUrl: String? = null, callback: (() -> Unit)? = null) {
        // Get source string from book, falling back to the given one
        val sourceString = (book?.sourceString ?: chapterUrl)
        
        // This never matches when the service is stopped or either source is null or empty, so
        // those cases fall through to the next checks.
        if (this.isCurrentSource(sourceString)) {
            // Already reading this book, just navigate to the chapter
            BookRouter.openReading(book, 0, 0, false, chapterUrl)
            // The callback is not invoked in this branch.
            return
        } else if (this.hasBookLoaded()) {
            // A different book is already loaded, ask for confirmation
            DialogUtils.showConfirmDialog(
                activity,
                activity.getString(R.string.confirm_message),
                activity.getString(R.string.tts_another)
            ) { this.startTtsReading(activity, callback) }
            // The callback runs only after the user confirms. If the dialog is dismissed, nothing
            // starts.
            return
        }

        // No book loaded, run the callback directly
        callback?.invoke()
    }

    /**
     * Starts the TTS reading process.
     * This is called after confirming with the user.
     *
     * @param activity The activity context
     * @param callback Optional callback to execute after setup
     */
    @JvmStatic
    private fun startTtsReading(activity: FragmentActivity, callback: (() -> Unit)?) {
        // Start the TTS reading service
        Coroutine.launch(activity.lifecycleScope) {
            // This is bound to the activity's lifecycleScope, so it is cancelled if the activity
            // is destroyed first.
            startTTSReadingCoS(activity, callback)
        }
    }

    /**
     * Checks if the sleep timer is currently active.
     * @return true if sleep timer is running, false otherwise
     */
    @JvmStatic
    fun isTimerActive(): Boolean = when {
        // Not applicable to VIP users
        AppProvider.getUserManager().isVipUser() -> false
        
        // Timer value is zero or less
        TtsTimeController.remainingTime() <= 0 -> false
        
        // Deadline is set and not yet reached
        this.timerDeadline!! >= 0 && NetTimeUtils.currentTimeMillis() <= this.timerDeadline!! -> false
        
        // Timer is active
        else -> true
    }

    /**
     * Skips to the next paragraph/chapter.
     *
     * @param context The context
     */
    @JvmStatic
    @Synchronized
    fun skipToNext(context: Context) {
        // There is no isRunning check here, so this also starts the service when it is stopped. On
        // Android 8.0 and later, the started service must call startForeground promptly.
        ContextCompat.startForegroundService(
            context, 
            Intent(context, this.serviceClass).apply { action = "next" }
        )
    }

    /**
     * Pauses TTS reading.
     * Does nothing if the service is not running.
     *
     * @param context The context
     */
    @JvmStatic
    @Synchronized
    fun pause(context: Context) {
        // Only pause if the service is running
        if (!BaseReadAloudService.isRunning()) return
        
        // Unlike next and prev, this returns early instead of starting a stopped service just to
        // pause it.
        ContextCompat.startForegroundService(
            context, 
            Intent(context, this.serviceClass).apply { action = "pause" }
        )
    }

    /**
     * Starts TTS reading service in playing mode.
     *
     * @param context The context
     */
    @JvmStatic
    @Synchronized
    fun play(context: Context) {
        // Create the base intent to start the service
        val serviceIntent = Intent(context, this.serviceClass).apply {
            action = "play"
        }
        
        // Apply the speech rate from the reading settings
        val speechRate = ReadingInstance.getInstance().getTtsSpeechRate(context)
        // The rate is stored before the service is started, so it is already set when "play" is
        // handled.
        ReadAloudBook.setSpeechRate(speechRate)
        
        // Start the service
        ContextCompat.startForegroundService(context, serviceIntent)
    }

    /**
     * Sets the current reading position to specific chapter and character position.
     *
     * @param context The context
     * @param chapterIndex The chapter index
     * @param characterIndex The position within the chapter (in characters)
     */
    @JvmStatic
    @Synchronized
    fun setPosition(context: Context, chapterIndex: Int, characterIndex: Int) {
        val serviceIntent = Intent(context, this.serviceClass).apply {
            action = "position"
            // The chapter and position go in as Int extras under these keys. The service must read
            // the same names and types.
            putExtra("chapterIndex", chapterIndex)
            putExtra("contentPos", characterIndex)
        }
        
        ContextCompat.startForegroundService(context, serviceIntent)
    }

    /**
     * Skips to the previous paragraph/chapter.
     *
     * @param context The context
     */
    @JvmStatic
    @Synchronized
    fun skipToPrevious(context: Context) {
        ContextCompat.startForegroundService(
            context, 
            Intent(context, this.serviceClass).apply { action = "prev" }
        )
    }

    /**
     * Resumes TTS reading playback if paused.
     *
     * @param context The context
     */
    @JvmStatic
    @Synchronized
    fun resume(context: Context) {
        // Only resume if service is active
        if (!BaseReadAloudService.isRunning()) return
        
        ContextCompat.startForegroundService(
            context, 
            Intent(context, this.serviceClass).apply { action = "resume" }
        )
    }

    /**
     * Toggles between play and pause states.
     *
     * @param context The context
     */
    @JvmStatic
    @Synchronized
    fun togglePlayPause(context: Context) {
        // When nothing is playing, resume() is called. resume() returns early if the service is
        // not running, so toggling never starts a stopped service.
        if (BaseReadAloudService.isPlaying()) {
            this.pause(context)
        } else {
            this.resume(context)
        }
    }

    /**
     * Sets the TTS speech rate (speed).
     *
     * @param context The context
     * @param rate The speech rate as a float value
     */
    @JvmStatic
    @Synchronized
    fun setSpeechRate(context: Context, rate: Float) {
        val intent = Intent(context, this.serviceClass)
        intent.action = "upTtsSpeechRate"
        
        // Store the new rate on the read-aloud book
        ReadAloudBook.setSpeechRate(rate)
        
        // This is sent even when the service is not running, so it starts the service with only
        // this action.
        ContextCompat.startForegroundService(context, intent)
    }

    /**
     * Starts the read aloud service for a specific book and chapter.
     * Stops a running service first.
     *
     * @param activity The activity
     * @param bookSource The source string of the book to read
     * @param chapterIndex The chapter index to start reading from
     * @param contentPos The position in the chapter to start reading from
     */
    @JvmStatic
    fun startReadAloudService(activity: FragmentActivity, bookSource: String, chapterIndex: Int, contentPos: Int) {
        Coroutine.launch(activity.lifecycleScope) {
            // Stop current service if running
            if (BaseReadAloudService.isRunning()) {
                // stop() is called directly rather than through the locked entry point, because
                // this block runs inside a coroutine.
                stop(activity)
                // This waits one second after sending "stop", so the previous service can handle
                // it before the new book and chapter are set up.
                delay(1000)
            }
            
            // The application context is passed instead of the activity.
            TtsTimeController.prepare(activity.getApplicationContext())
            
            // Load book data
            val bookmark = AppProvider.getMiBookManager().getBookBySourceString(bookSource)
            
            // Start service initialization in parallel
            val deferredBitmap = async { initService(activity, bookmark) }
            // Both init steps run concurrently in the same scope. If either throws, the launched
            // block fails and play() in onSuccess is not reached.
            val deferredResult = async { initChapter(bookmark, bookSource, chapterIndex, contentPos) }
            
            // Wait for completion
            deferredBitmap.await()
            // Playback starts only after both awaits return.
            deferredResult.await()
        }.onSuccess {
            // Final initialization step
            play(activity)
        }
    }

    /**
     * Stops the TTS reading service.
     * If service is not running, this does nothing.
     *
     * @param context The context
     */
    @JvmStatic
    @Synchronized
    fun stop(context: Context) {
        // Only stop if currently running
        if (!BaseReadAloudService.isRunning()) return
        
        // If the service is not running, stop sends nothing, so no service is started only to be
        // stopped.
        ContextCompat.startForegroundService(
            context, 
            Intent(context, this.serviceClass).apply { action = "stop" }
        )
    }

    /**
     * Sets a sleep timer for the TTS service.
     *
     * @param context The context
     * @param seconds The duration in seconds
     */
    @JvmStatic
    @Synchronized
    fun setTimer(context: Context, seconds: Long) {
        val intent = Intent(context, this.serviceClass)
        intent.action = "setTimer"
        // The duration is put as a Long extra in seconds, not milliseconds.
        intent.putExtra("timerSecond", seconds)
        ContextCompat.startForegroundService(context, intent)
    }

    /**
     * Gets the TTS service class.
     *
     * @return The service class to use
     */
    @JvmStatic
    fun getServiceClass(): Class<out BaseReadAloudService> {
        // The serviceClass field is initialised from this value when the object is first loaded.
        return TTSReadAloudService::class.java
    }

    /**
     * Checks if TTS reading is currently active and playing.
     *
     * @return true if currently reading, false otherwise
     */
    @JvmStatic
    fun isPlaying(): Boolean = BaseReadAloudService.isPlaying()

    /**
     * Checks if a book is currently loaded for reading.
     *
     * @return true if a book is loaded, false otherwise
     */
    @JvmStatic
    fun hasBookLoaded(): Boolean = 
        BaseReadAloudService.isRunning() && !TextUtils.isEmpty(ReadAloudBook.currentBookSource())

    /**
     * Checks if the given source is the current reading source.
     *
     * @param source The source URL or ID to check
     * @return true if this is the current source, false otherwise
     */
    @JvmStatic
    fun isCurrentSource(source: String?): Boolean {
        // This returns false when the service is stopped, even if ReadAloudBook still holds a
        // source.
        if (!BaseReadAloudService.isRunning()) return false
        
        val currentSource = ReadAloudBook.currentBookSource()
        // Sources are compared ignoring case, and both must be non-empty.
        return !TextUtils.isEmpty(currentSource) && 
               !TextUtils.isEmpty(source) && 
               currentSource.equals(source, ignoreCase = true)
    }

    /**
     * Observes changes to the timer value.
     *
     * @param owner LifecycleOwner for observation lifecycle management
     * @param observer Observer to receive timer updates
     */
    @JvmStatic
    fun observeTimer(owner: LifecycleOwner, observer: Observer<Long>) {
        // If this owner already observes the timer, the new observer is not added. A second
        // observer from the same owner receives no updates.
        BaseReadAloudService.timerLiveData().let { liveData ->
            if (!liveData.isObservedBy(owner)) {
                liveData.observe(owner, observer)
            }
        }
    }

    /**
     * Observes TTS status changes indefinitely.
     * Remember to manually remove the observer when done to avoid memory leaks.
     *
     * @param observer Observer to receive status updates
     */
    @JvmStatic
    fun observeStatusForever(observer: Observer<ReadAloudBook.ReadAloudPlayerStatus>) {
        // This is not tied to any lifecycle. It stays registered until removeStatusObserver is
        // called.
        BaseReadAloudService.statusLiveData().observeForever(observer)
    }

    /**
     * Observes reading progress changes indefinitely.
     * Remember to manually remove the observer when done to avoid memory leaks.
     *
     * @param observer Observer to receive progress updates
     */
    @JvmStatic
    fun observeProgressForever(observer: Observer<ReadAloudBook.ReadingProgress>) {
        // This is not tied to any lifecycle. It stays registered until removeProgressObserver is
        // called.
        BaseReadAloudService.progressLiveData().observeForever(observer)
    }

    /**
     * Observes TTS status changes with specified lifecycle.
     *
     * @param owner LifecycleOwner for observation lifecycle management
     * @param observer Observer to receive status updates
     */
    @JvmStatic
    fun observeStatus(owner: LifecycleOwner, observer: Observer<ReadAloudBook.ReadAloudPlayerStatus>) {
        // There is no per-owner guard here, so repeated calls register every observer.
        BaseReadAloudService.statusLiveData().observe(owner, observer)
    }

    /**
     * Observes service active state changes.
     *
     * @param owner LifecycleOwner for observation lifecycle management
     * @param observer Observer to receive service active state
     */
    @JvmStatic
    fun observeServiceActive(owner: LifecycleOwner, observer: Observer<Boolean>) {
        BaseReadAloudService.serviceActiveLiveData().let { liveData ->
            if (!liveData.isObservedBy(owner)) {
                // This uses the same per-owner guard as observeTimer, so only the first observer
                // from an owner is registered.
                liveData.observe(owner, observer)
            }
        }
    }

    /**
     * Observes timer duration changes.
     *
     * @param owner LifecycleOwner for observation lifecycle management
     * @param observer Observer to receive timer duration updates
     */
    @JvmStatic
    fun observeTimerDuration(owner: LifecycleOwner, observer: Observer<Long>) {
        // There is no per-owner guard here either. Each call adds another observer for the owner.
        BaseReadAloudService.timerDurationLiveData().observe(owner, observer)
    }

    /**
     * Removes a previously registered status observer.
     *
     * @param observer The observer to remove
     */
    @JvmStatic
    fun removeStatusObserver(observer: Observer<in ReadAloudBook.ReadAloudPlayerStatus>) {
        // Reset status to NONE when we remove the observer
        BaseReadAloudService.let { state ->
            state.statusLiveData().value = ReadAloudBook.ReadAloudPlayerStatus.STATE_NONE
            // The status is reset to STATE_NONE before the observer is removed, so this observer
            // and every other active one receive STATE_NONE. LiveData's setValue must be called on
            // the main thread.
            state.statusLiveData().removeObserver(observer)
        }
    }

    /**
     * Removes a previously registered progress observer.
     *
     * @param observer The observer to remove
     */
    @JvmStatic
    fun removeProgressObserver(observer: Observer<in ReadAloudBook.ReadingProgress>) {
        // Unlike status removal, this leaves the current progress value unchanged.
        BaseReadAloudService.progressLiveData().removeObserver(observer)
    }

    /**
     * Gets the current reading position.
     *
     * @return The current position
     */
    fun getPosition(): Long = BaseReadAloudService.currentPosition()

    /**
     * Runs the callback, which starts the reading: startReadAloudService stops the book read aloud
     * first and waits for it to stop.
     */
    private suspend fun startTTSReadingCoS(activity: FragmentActivity, callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /**
     * The book the service reads and shows in its notification.
     */
    private fun initService(activity: FragmentActivity, book: Book?) {
        ReadAloudBook.book = book
    }

    /**
     * Loads the book's chapters and sets the place to start reading from.
     */
    private suspend fun initChapter(book: Book?, bookSource: String, chapterIndex: Int, contentPos: Int) {
        ReadAloudBook.chapters = book?.let { ReadingRepository().getChapters(it) }.orEmpty()
        ReadAloudBook.chapterIndex = chapterIndex
        ReadAloudBook.contentPos = contentPos
    }
}
