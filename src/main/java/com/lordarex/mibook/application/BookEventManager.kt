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
}
