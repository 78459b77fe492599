package com.lordarex.mibook.mvvm.bookmall.model

import com.lordarex.mibook.lib.model.data.BookWrapper
import com.lordarex.mibook.lib.model.data.MiReadingRecord
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.lib.model.data.abs.Book

/**
 * One channel of the book mall as the server sends it, or one row the adapter builds from it.
 * layoutType 1 is a grid, 10 a paged list; subtabs make a rank (mcid -1000006/-1000005) or a
 * category channel; otherChannels are the channels "换一批" cycles through.
 */
data class YWBookChannel(
    var mcid: Int = 0,
    var title: String = "",
    var bottomType: Int = 0,
    var layoutType: Int = 0,
    val staggered: Boolean = false,
    val titleChannel: Boolean = false,
    val bookItem: TYBookItem? = null,
    var isLastBookItem: Boolean = false,
    var bookList: MutableList<TYBookItem> = mutableListOf(),
    var subtabs: MutableList<SubTab>? = null,
    var otherChannels: MutableList<Channel>? = null,
    val topBgUrl: String? = null,
    val tid: Int? = null,
    var pageIndex: Int = 1,
    val size: Int = 0,
    var exposed: Boolean = false,
    val bottomDeeplink: String? = null,
    val bottomUrl: String? = null,
) {
    @Transient
    var readingRecord: MiReadingRecord? = null

    @Transient
    var readingRecordBook: Book? = null

    @Transient
    var bookWrapper: BookWrapper? = null

    fun increasePageIndex() {
        pageIndex++
    }

    data class Channel(val title: String = "", val mcid: Int = 0)

    /**
     * A sub tab: its categories (tags), the book list it holds once loaded, and per tag a slot
     * (subtabs) caching that tag's books.
     */
    data class SubTab(
        val title: String? = null,
        val channelTitle: String? = null,
        val ext: String? = null,
        val categories: List<String> = emptyList(),
        var subtabs: MutableList<SubTab>? = null,
        var tagIndex: Int = 0,
        var bookList: MutableList<TYBookItem>? = null,
        var exposed: Boolean = false,
    )
}
