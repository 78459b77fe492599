package com.lordarex.mibook.application

import android.app.Activity
import android.content.Context
import com.lordarex.mibook.lib.model.data.BookWrapper
import com.lordarex.mibook.lib.model.data.abs.Book
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The user's books: local files imported into the shelf, and the loader that reads them.
 */
class MiBookManager(private val context: Context) {
    private val bookLoader = BookLoader()

    interface LocalBookListener {
        fun onError(message: String?)

        fun onSuccess(bookWrapper: BookWrapper?)
    }

    fun getBookLoader(): BookLoader = bookLoader

    /**
     * Imports a local text file as a book; the listener hears on the main thread.
     */
    fun loadLocalBook(activity: Activity, path: String?, silent: Boolean, listener: LocalBookListener) {
        bookLoader.scope.launch {
            val file = path?.let { File(it) }
            val book = withContext(Dispatchers.IO) {
                file?.takeIf { it.isFile && it.canRead() }?.let { LocalBook(it) }
            }
            if (book == null) {
                listener.onError(path)
            } else {
                listener.onSuccess(BookWrapper(book))
            }
        }
    }

    /**
     * Runs the loading work of the books; release stops what is still running.
     */
    class BookLoader {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        fun release() {
            scope.coroutineContext.cancelChildren()
        }
    }

    /**
     * A book read from a file on the device; its id in the "local" source is the file's path.
     */
    class LocalBook(private val file: File) : Book() {
        override fun getSourceName(): String = SOURCE_LOCAL

        override fun getSourceId(): String = file.path

        override fun getBookName(): String = file.nameWithoutExtension
    }

    companion object {
        const val SOURCE_LOCAL = "local"
    }
}
