package com.lordarex.mibook.utils

import android.app.Activity
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.lib.model.data.abs.Book

/**
 * Opens books: their detail, or the reader.
 */
object BookNavigator {

    /**
     * Opens a book known by its source; join adds it to the shelf first and then calls onJoined.
     */
    fun openSourceBook(
        activity: Activity,
        sourceId: String,
        sourceName: String?,
        recommendId: String?,
        source: String,
        join: Boolean,
        onJoined: () -> Unit
    ) {
        TipToastUtil.showToast(activity, "暂不支持打开该书")
    }

    fun startReading(activity: Activity, book: Book) {
        TipToastUtil.showToast(activity, "暂不支持阅读《${book.bookName}》")
    }

    fun openBook(activity: Activity, book: TYBookItem) {
        TipToastUtil.showToast(activity, "暂不支持打开《${book.title}》")
    }

    fun openBookDetail(activity: Activity, book: TYBookItem) {
        TipToastUtil.showToast(activity, "暂不支持打开《${book.title}》")
    }
}
