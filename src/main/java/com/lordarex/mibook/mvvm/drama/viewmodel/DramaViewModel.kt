/*
 * Loads a drama for the screen described by dramaIntent and keeps its state in one StateFlow, with
 * one-off UI signals sent through a SharedFlow. startDramaFetch takes the book from local storage
 * or, failing that, from the remote source. setDrama then runs one-time setup that creates the
 * reading record and starts the chapter pipeline. That pipeline loads the stored chapter list,
 * refreshes the drama remotely when the reader is near the end, and then asks for an updated list.
 * The caller moves the reading record's index and position and reports watched videos as playback
 * advances.
 */
package com.lordarex.mibook.mvvm.drama.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.lordarex.drama.response.Drama
import com.lordarex.drama.response.DramaChapter
import com.lordarex.libcomm.parser.ErrorResult
import com.lordarex.mibook.application.BookEventManager
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.MiReadingRecord
import com.lordarex.mibook.lib.model.data.Source
import com.lordarex.mibook.lib.model.data.abs.ChapterList
import com.lordarex.mibook.lib.model.receiver.ChapterListCallback
import com.lordarex.mibook.mvvm.base.BaseViewModel
import com.lordarex.mibook.mvvm.drama.activity.DramaIntent
import com.lordarex.mibook.mvvm.drama.data.DramaUiState
import com.lordarex.mibook.mvvm.drama.helper.PlaybackTimer
import com.lordarex.mibook.mvvm.drama.repository.DramaRepository
import com.lordarex.mibook.mvvm.net.RetrofitManager
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class DramaViewModel : BaseViewModel<DramaRepository>() {


    private val _uiState = MutableStateFlow(DramaUiState())
    val uiState: StateFlow<DramaUiState> = _uiState.asStateFlow()

    /**
     * The flow has no replay or buffer, so an event emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<DramaEvent>()
    val events: SharedFlow<DramaEvent> = _events.asSharedFlow()

    lateinit var dramaIntent: DramaIntent

    var readingRecord: MiReadingRecord? = null

    /**
     * Set on the first setDrama call so reading-record setup and the chapter pipeline run only
     * once, even when a later remote fetch calls setDrama again.
     */
    var loaded = false

    /**
     * True once a drama came from the remote source; startChapterListFetch then skips its near-end
     * remote refresh.
     */
    private var fromRemote = false

    var portraitHandled = false

    /**
     * Reads 0 while no reading record exists.
     */
    val currentChapterIndex
        get() = readingRecord?.chapterIndex ?: 0

    var pendingIndex = -1

    var pendingPosition = -1L

    val drama: Drama?
        get() = _uiState.value.drama

    val chapterCount: Int
        get() = _uiState.value.chapterCount

    var sessionId = UUID.randomUUID().toString()

    var selectedIndex = 0

    // Video ids already reported as read in this session.
    private var reportedVideoIds: MutableList<String>? = null

    fun createRepository(): DramaRepository = DramaRepository()

    fun initReadingRecord() {
        readingRecord =
            AppProvider.getMiBookManager().getReadingRecord(dramaIntent.sourceString)
        // When no record is stored, a new one at chapter 0 is created and saved, but only if a
        // drama is already in state; otherwise the record stays null.
        if (readingRecord == null) {
            val drama = this.drama ?: return
            readingRecord = MiReadingRecord().apply {
                isRecordRead = true
                sourceString = dramaIntent.sourceString
                chapterIndex = 0
                bookName = drama.bookName
            }
            AppProvider.getMiBookManager().saveReadingRecord(drama, readingRecord)
        }
    }

    fun isInShelf(): Boolean {
        return AppProvider.getMiBookManager()
            .getShelfManager().isInShelf(dramaIntent.sourceString)
    }

    private suspend fun loadRemoteDramaAsync() {
        val drama = fetchDramaFromSourceAsync()
        // A failed fetch only flags an error when no drama is shown yet, so a failed refresh of a
        // local drama leaves the screen as it is.
        if (drama == null) {
            if (this.drama == null) {
                _uiState.update { it.copy(isError = true) }
            }
            return
        }
        fromRemote = true
        setDrama(drama)
    }

    /**
     * Suspends until DramaSourceCallback resumes the continuation with the fetched drama or null.
     */
    private suspend fun fetchDramaFromSourceAsync(): Drama? =
        suspendCancellableCoroutine { cont ->
            AppProvider.getMiBookManager()
                .fetchBook(
                    Source(
                        dramaIntent.sourceName,
                        dramaIntent.sourceId
                    ), DramaSourceCallback(cont)
                )
        }

    private suspend fun fetchChapterListAsync() {
        // Resumes after either the list or an error arrives, so startChapterListFetch goes on even
        // when no list is received.
        suspendCancellableCoroutine<Unit> { cont ->
            AppProvider.getMiBookManager()
                .loadChapterList(
                    drama,
                    object : ChapterListCallback {
                        override fun onLoading(isMerge: Boolean) {}
                        override fun onChapterListReceived(cl: ChapterList?) {
                            applyChapterList(cl)
                            cont.resume(Unit)
                        }

                        override fun onError(er: ErrorResult?) = cont.resume(Unit)
                    })
        }
    }

    fun loadChapters() {
        AppProvider.getMiBookManager()
            .updateChapterList(
                drama,
                0,
                _uiState.value.chapterList.isEmpty(),
                false,
                object : ChapterListCallback {
                    override fun onLoading(isMerge: Boolean) {}
                    override fun onNewChapters(newCounts: Int) {}
                    override fun onChapterListReceived(cl: ChapterList?) = applyChapterList(cl)
                    override fun onError(er: ErrorResult?) {
                        // An error only surfaces when nothing is listed yet; an existing list
                        // stays usable.
                        if (_uiState.value.chapterList.isEmpty()) {
                            _uiState.update { it.copy(isError = true) }
                        }
                    }
                })
    }

    private fun applyChapterList(cl: ChapterList?) {
        // Items that are not DramaChapter are dropped; a null or empty result leaves the current
        // list in place.
        val list = cl?.let { c ->
            (0 until c.count).mapNotNull { c.getItem(it) as? DramaChapter }
        } ?: emptyList()
        if (list.isNotEmpty()) {
            _uiState.update {
                it.copy(
                    chapterList = list,
                    chapterCount = list.size
                )
            }
            // Orientation is judged from the first chapter alone, and the event is emitted at most
            // once per view model.
            if (list[0].isPortraitVideo && !portraitHandled) {
                portraitHandled = true
                viewModelScope.launch {
                    _events.emit(DramaEvent.PortraitVideoEvent)
                }
            }
        }
    }


    fun reloadRecord() {
        if (drama != null && readingRecord != null) {
            AppProvider.getMiBookManager()
                .saveReadingRecord(drama, readingRecord)
        }
    }

    fun setReportedVideoIds(reportedVideoIds: MutableList<String>?) {
        this.reportedVideoIds = reportedVideoIds
    }

    fun setChapterIndex(i: Int) {
        readingRecord?.chapterIndex = i
    }

    fun reportChapterRead(previousVideoId: String?, tracker: PlaybackTimer) {
        if (previousVideoId == null) return

        // Each video id is reported at most once per id list.
        if (getOrCreateReportedVideoIds()?.contains(previousVideoId) == true) {
            return
        }
        // Reports only when the timer tracked this same video and judges it watched enough; the
        // event carries currentChapterIndex and the first-read flag from the record.
        if (tracker.videoId == previousVideoId && tracker.isWatchedEnough()) {
            getOrCreateReportedVideoIds()?.add(previousVideoId)
            val isFirstRead = readingRecord?.isFirstRead == true
            BookEventManager.logEvent(
                6,
                dramaIntent.sourceName,
                dramaIntent.sourceId,
                dramaIntent.recommendId,
                0,
                currentChapterIndex,
                previousVideoId,
                isFirstRead
            )
        }
    }

    fun setContentPosition(position: Long) {
        // The Long position is narrowed to Int for storage.
        readingRecord?.contentPos = position.toInt()
    }

    private fun setDrama(drama: Drama) {
        _uiState.update { it.copy(drama = drama) }
        if (!loaded) {
            loaded = true
            initReadingRecord()
            startChapterListFetch()
        }
    }

    private fun startChapterListFetch() {
        viewModelScope.launch {
            fetchChapterListAsync()
            // Example: at chapter 45 of 50, 45 + 10 = 55 exceeds 50, so a local drama is refreshed
            // remotely before loadChapters; at chapter 5, 15 does not exceed 50 and the refresh is
            // skipped.
            if (!fromRemote && currentChapterIndex + 10 > chapterCount) {
                loadRemoteDramaAsync()
            }
            loadChapters()
        }
    }

    fun startDramaFetch() {
        viewModelScope.launch {
            val local = AppProvider.getMiBookManager()
                .getBook(dramaIntent.sourceString) as? Drama
            // A locally stored drama skips the loading flag and the remote fetch entirely.
            if (local != null) {
                setDrama(local)
                return@launch
            }
            _uiState.update { it.copy(loading = true, isError = false) }
            try {
                loadRemoteDramaAsync()
            } finally {
                _uiState.update { it.copy(loading = false) }
            }
        }
    }

    /**
     * Created lazily, so a list passed to setReportedVideoIds is used as given; otherwise an empty
     * one is started.
     */
    fun getOrCreateReportedVideoIds(): MutableList<String>? {
        if (reportedVideoIds == null) {
            reportedVideoIds = mutableListOf()
        }
        return reportedVideoIds
    }

    companion object {
        const val TAG = "DramaTag"

        fun getApiUrl(sourceName: String?, sourceId: String?): String =
            RetrofitManager.getInstance().getApiUrl(sourceName, sourceId)

        fun buildDramaKey(url: String?): String {
            val uri = url?.let { Uri.parse(it) }
            val did = uri?.getQueryParameter("did")
            val cid = uri?.getQueryParameter("cid")
            // Missing parts print as null: a url with did=12 and cid=3 gives 12_3, and a null url
            // gives null_null.
            return "${did}_$cid"
        }
    }

    sealed class DramaEvent {
        object PortraitVideoEvent : DramaEvent()
    }

}
