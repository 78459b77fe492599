package com.lordarex.mibook.application

import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.lib.model.utils.EventLogger

/**
 * Reports the books the user has seen; each book once.
 */
object BookEventManager {

    @JvmStatic
    fun reportBookExpose(book: TYBookItem?) {
        if (book == null || book.isExposed) return
        book.isExposed = true
        EventLogger.logBookExpose(CommonProvider.getAppContext(), book.sourceName, book.sourceId, book.recommendId)
    }

    /**
     * An event of type about a book (2: opened).
     */
    fun report(type: Int, sourceName: String?, sourceId: String?, recommendId: String?) {
        EventLogger.logEvent(CommonProvider.getAppContext(), "book $type $sourceName:$sourceId-$recommendId")
    }

    /**
     * An event of type about a chapter of a book (6: read); value is the event's amount.
     */
    fun logEvent(
        type: Int, sourceName: String?, sourceId: String?, recommendId: String?,
        value: Int, chapterIndex: Int, chapterId: String?, firstRead: Boolean
    ) {
        EventLogger.logEvent(
            CommonProvider.getAppContext(),
            "chapter $type $sourceName:$sourceId-$recommendId $value $chapterIndex:$chapterId first=$firstRead"
        )
    }
}
