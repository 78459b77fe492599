package com.lordarex.mibook.mvvm.tts

import com.lordarex.mibook.lib.model.data.abs.Book
import com.lordarex.mibook.mvvm.read.data.ChapterContent

/**
 * The book being read aloud: its chapters, the place reached (chapter and offset in its text) and
 * the speech rate.
 */
object ReadAloudBook {
    enum class ReadAloudPlayerStatus { STATE_NONE, STATE_PLAYING, STATE_PAUSED, STATE_STOPPED }

    class ReadingProgress(val chapterIndex: Int, val contentPos: Int)

    var book: Book? = null
    var chapters: List<ChapterContent> = emptyList()
    var chapterIndex = 0
    var contentPos = 0
    private var speechRate = 1f
    private var readerSource: String? = null
    private var readerChapters: List<ChapterContent> = emptyList()

    fun setSpeechRate(rate: Float) {
        speechRate = rate
    }

    fun getSpeechRate(): Float = speechRate

    fun currentBookSource(): String? = book?.sourceString

    /**
     * The chapters the reader already holds for the book with source, for reading it aloud.
     */
    fun setReaderChapters(source: String, chapters: List<ChapterContent>) {
        readerSource = source
        readerChapters = chapters
    }

    /**
     * The reader's chapters of the book with source, given once; null when it gave none.
     */
    fun takeReaderChapters(source: String): List<ChapterContent>? {
        val chapters = readerChapters.takeIf { readerSource == source && it.isNotEmpty() }
        readerSource = null
        readerChapters = emptyList()
        return chapters
    }
}
