/*
 * Loads a book's chapters, a page of its hot comments and one similar book for the reader. A local
 * book is read from the file named by its sourceId and split into chapters on the IO dispatcher.
 * Every other request goes to ApiService, keyed by sourceName and sourceId, and each response is
 * passed through requireData.
 */
package com.lordarex.mibook.mvvm.read.repository

import com.lordarex.mibook.application.MiBookManager
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.lib.model.data.abs.Book
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService
import com.lordarex.mibook.mvvm.read.data.ChapterContent
import com.lordarex.mibook.mvvm.read.data.CommentPage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadingRepository {
    /**
     * The getter asks RetrofitManager for the service on each access.
     */
    private val apiService: ApiService
        get() = RetrofitManager.getInstance().getService(ApiService::class.java)

    /**
     * The book's chapters: a local book's from its file, a store book's from the API.
     */
    suspend fun getChapters(book: Book): List<ChapterContent> {
        if (book.sourceName == MiBookManager.SOURCE_LOCAL) {
            return withContext(Dispatchers.IO) { AppProvider.getMiBookManager().splitChapters(File(book.sourceId).readText(), book.bookName) }
        }
        // Null chapter data becomes an empty list.
        return apiService.getChapters(book.sourceName, book.sourceId).requireData().orEmpty()
    }

    suspend fun getHotComments(book: Book, page: Int): CommentPage? {
        return apiService.getHotComments(book.sourceName, book.sourceId, page, COMMENT_PAGE_SIZE).requireData()
    }

    suspend fun getSimilarBook(book: Book): TYBookItem? {
        // Only the first similar book is kept; the result is null when the list is null or empty.
        return apiService.getSimilarBooks(book.sourceName, book.sourceId, 0, 0, 0, 1).requireData()?.firstOrNull()
    }

    companion object {
        const val COMMENT_PAGE_SIZE = 20
    }
}
