package com.lordarex.mibook.mvvm.read.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.MiReadingRecord
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.lib.model.data.abs.Book
import com.lordarex.mibook.mvvm.base.BaseViewModel
import com.lordarex.mibook.mvvm.base.SingleLiveEvent
import com.lordarex.mibook.mvvm.net.api.ApiException
import com.lordarex.mibook.mvvm.read.data.ChapterContent
import com.lordarex.mibook.mvvm.read.data.ChapterPosition
import com.lordarex.mibook.mvvm.read.data.CommentPage
import com.lordarex.mibook.mvvm.read.repository.ReadingRepository
import java.util.UUID

/**
 * The book in the reader: its chapters, the chapter shown (each one opened is posted to the page
 * live data), its hot comments and its reading record.
 */
class ReadingViewModel : BaseViewModel<ReadingRepository>() {
    var book: Book? = null
    var chapters: List<ChapterContent> = emptyList()
        private set
    var chapterIndex = 0
        private set
    private val pageLiveData = MutableLiveData<ChapterPosition>()
    val errorMsg = SingleLiveEvent<String>()
    val commentPage = SingleLiveEvent<CommentPage?>()
    val commentsFailed = SingleLiveEvent<Unit>()
    val mixAdGid: String? get() = book?.sourceString
    val sessionId: String = UUID.randomUUID().toString()

    /**
     * A rewarded video gives the longer ad-free time until one has been watched in this reader.
     */
    var isVideoRewardEligible = true
    private var recommendBook: TYBookItem? = null

    fun getPageLiveData(): LiveData<ChapterPosition> = pageLiveData

    /**
     * A reader who reads without paying: not a VIP.
     */
    fun isFreeReader(): Boolean = !AppProvider.getUserManager().isVipUser()

    fun getRecommendBook(): TYBookItem? = recommendBook

    fun loadBook(book: Book, chapterIndex: Int, contentPos: Int) {
        this.book = book
        launchRequest({
            chapters = repository.getChapters(book)
            if (chapters.isEmpty()) throw ApiException(-1, "章节加载失败")
            openChapter(chapterIndex.coerceIn(chapters.indices), contentPos)
            recommendBook = runCatching { repository.getSimilarBook(book) }.getOrNull()
        }, { errorMsg.value = it.errorMsg })
    }

    /**
     * Shows the chapter at index; false when there is none.
     */
    fun openChapter(index: Int, contentPos: Int = 0, atEnd: Boolean = false): Boolean {
        val chapter = chapters.getOrNull(index) ?: return false
        chapterIndex = index
        pageLiveData.value = ChapterPosition(index, chapter, contentPos, atEnd)
        return true
    }

    fun saveRecord(contentPos: Int) {
        val book = book ?: return
        val chapter = chapters.getOrNull(chapterIndex) ?: return
        val manager = AppProvider.getMiBookManager()
        val record = manager.getReadingRecord(book.sourceString) ?: MiReadingRecord()
        record.chapterIndex = chapterIndex
        record.chapterTitle = chapter.title
        record.contentPos = contentPos
        manager.saveReadingRecord(book, record)
    }

    fun loadHotComments() {
        val book = book ?: return
        launchRequest({ commentPage.value = repository.getHotComments(book, 0) }, {
            commentsFailed.value = Unit
            errorMsg.value = it.errorMsg
        }, false)
    }
}
