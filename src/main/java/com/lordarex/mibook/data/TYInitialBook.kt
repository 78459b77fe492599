package com.lordarex.mibook.data

import com.lordarex.mibook.lib.model.data.TYBook

/**
 * A book the app offers on first launch; promote marks the one this install came for.
 */
class TYInitialBook(
    val sourceName: String? = null,
    val sourceId: String? = null,
    val bookName: String? = null,
    val coverUrl: String? = null,
    val promote: Boolean = false,
) {
    val sourceString: String?
        get() = if (sourceName == null || sourceId == null) null else TYBook.toSourceString(sourceName, sourceId)
}
