package com.lordarex.mibook.lib.model.data

/**
 * A book as the store lists it; score is in tenths of a point, bookInfo the author and category
 * line, roleList the main characters.
 */
data class TYBookItem(
    var bookId: String? = null,
    var title: String? = null,
    var coverUrl: String? = null,
    var intro: String? = null,
    var recTitle: String? = null,
    var score: Int = 0,
    var sourceName: String? = null,
    var sourceId: String? = null,
    var recommendId: String? = null,
    var bookInfo: String? = null,
    var rankDesc: String? = null,
    var recommend: String? = null,
    var roleList: List<String> = emptyList(),
) {
    @Transient
    var isExposed: Boolean = false

    fun getSource(): Source = Source(sourceName, sourceId)

    fun getSourceString(): String = TYBook.toSourceString(sourceName, sourceId)
}
