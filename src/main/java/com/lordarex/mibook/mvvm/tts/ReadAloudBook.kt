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

    fun setSpeechRate(rate: Float) {
        speechRate = rate
    }

    fun getSpeechRate(): Float = speechRate

    fun currentBookSource(): String? = book?.sourceString
}
