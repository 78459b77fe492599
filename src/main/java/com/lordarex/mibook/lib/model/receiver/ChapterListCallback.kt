package com.lordarex.mibook.lib.model.receiver

import com.lordarex.libcomm.parser.ErrorResult
import com.lordarex.mibook.lib.model.data.abs.ChapterList

/**
 * Hears a book's chapter list being loaded, on the main thread.
 */
interface ChapterListCallback {
    fun onLoading(isMerge: Boolean)

    fun onChapterListReceived(cl: ChapterList?)

    fun onError(er: ErrorResult?)

    /**
     * newCounts chapters more than were known before.
     */
    fun onNewChapters(newCounts: Int) {}
}
