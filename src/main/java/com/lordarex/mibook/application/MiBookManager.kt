package com.lordarex.mibook.application

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.widget.ImageView
import com.lordarex.drama.response.Drama
import com.lordarex.libcomm.parser.ErrorResult
import com.lordarex.libmars.eventbus.EventObserver
import com.lordarex.libmars.utils.GlideUtils
import com.lordarex.libsupport.DbTable
import com.lordarex.mibook.R
import com.lordarex.mibook.data.TYInitialBook
import com.lordarex.mibook.events.Events
import com.lordarex.mibook.lib.model.callback.BookAddCallback
import com.lordarex.mibook.lib.model.callback.TYBookItemListCallback
import com.lordarex.mibook.lib.model.data.BookWrapper
import com.lordarex.mibook.lib.model.data.MiBookStoreItemLegency
import com.lordarex.mibook.lib.model.data.MiReadingRecord
import com.lordarex.mibook.lib.model.data.Source
import com.lordarex.mibook.lib.model.data.TYBook
import com.lordarex.mibook.lib.model.data.abs.Book
import com.lordarex.mibook.lib.model.data.abs.ChapterList
import com.lordarex.mibook.lib.model.receiver.ChapterListCallback
import com.lordarex.mibook.mvvm.drama.repository.DramaRepository
import com.lordarex.mibook.mvvm.base.BaseViewModel
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService
import com.lordarex.mibook.mvvm.read.data.ChapterContent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The user's books, kept on the device: the shelf, the books' details and the reading records;
 * local files are imported into the shelf.
 */
class MiBookManager(private val context: Context) {
    private val bookLoader = BookLoader()
    private val db: SQLiteDatabase by lazy {
        object : SQLiteOpenHelper(context, DB_NAME, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {}

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
    }
    private val shelf by lazy { DbTable(db, MiBookStoreItemLegency::class.java) }
    private val books by lazy { DbTable(db, TYBook::class.java) }
    private val records by lazy { DbTable(db, MiReadingRecord::class.java) }
    private val readingRecordManager = ReadingRecordManager()
    private val bookWrapperManager = BookWrapperManager()

    interface LocalBookListener {
        fun onError(message: String?)

        fun onSuccess(bookWrapper: BookWrapper?)
    }

    fun getBookLoader(): BookLoader = bookLoader

    fun getReadingRecordManager(): ReadingRecordManager = readingRecordManager

    fun getBookWrapperManager(): BookWrapperManager = bookWrapperManager

    fun getBookBySourceString(sourceString: String?): Book? {
        sourceString ?: return null
        return books.query("sourceString", sourceString).firstOrNull()
    }

    fun hasBooks(context: Context?): Boolean = shelf.query().isNotEmpty()

    /**
     * The books on the shelf, in shelf order; local books only when includeLocal is true.
     */
    fun getBookWrappers(includeLocal: Boolean): List<BookWrapper> = shelf.query()
        .map { BookWrapper(getBookBySourceString(it.sourceString)) }
        .filter { it.book != null && (includeLocal || it.book?.sourceName != SOURCE_LOCAL) }

    /**
     * Saves the book and puts it on the shelf; a book already there stays where it is.
     */
    fun addToBookshelf(book: TYBook, flagTop: Boolean = false) {
        books.insertOrReplace(book)
        if (!getShelfManager().isInShelf(book.sourceString)) {
            shelf.insertOrReplace(MiBookStoreItemLegency().apply {
                bookId = book.sourceString
                sourceString = book.sourceString
                setFlagTop(flagTop)
            })
        }
    }

    /**
     * Puts the books on the shelf; flagTop pins them at its top.
     */
    fun addInitialBooks(activity: Activity?, initialBooks: List<TYInitialBook>, flagTop: Boolean) {
        initialBooks.forEach { addInitialBook(it, flagTop) }
    }

    private fun addInitialBook(initialBook: TYInitialBook, flagTop: Boolean = false) {
        if (initialBook.sourceString == null) return
        addToBookshelf(TYBook(initialBook.sourceName, initialBook.sourceId, initialBook.bookName, initialBook.coverUrl), flagTop)
    }

    /**
     * Puts the initial books on the shelf and answers the one this install came for, if any.
     */
    fun matchInitialBook(activity: Activity?, initialBooks: List<TYInitialBook>): TYInitialBook? {
        addInitialBooks(activity, initialBooks, false)
        return initialBooks.firstOrNull { it.promote }
    }

    /**
     * The book this install came for among the promoted ones; it is put on the shelf.
     */
    fun matchPromoteBook(activity: Activity?, promoteBooks: List<TYInitialBook>): TYInitialBook? {
        return promoteBooks.firstOrNull { it.promote }?.also { addInitialBook(it) }
    }

    /**
     * Source string of the book read last.
     */
    fun getCurrentSourceString(): String? = readingRecordManager.getMiReadingRecords().firstOrNull()?.sourceString

    fun getShelfManager(): ShelfManager = ShelfManager()

    inner class ShelfManager {
        fun isInShelf(sourceString: String?): Boolean =
            sourceString != null && shelf.query("sourceString", sourceString).isNotEmpty()

        fun removeFromShelf(sourceString: String) {
            shelf.delete("sourceString", sourceString)
        }
    }

    fun getReadingRecord(sourceString: String?): MiReadingRecord? =
        sourceString?.let { records.query("sourceString", it).firstOrNull() }

    /**
     * Keeps the book (a drama in its own table) and its record, which becomes the latest one.
     */
    fun saveReadingRecord(book: Book?, record: MiReadingRecord?) {
        record ?: return
        if (book is Drama) keepDrama(book) else if (book != null) books.insertOrReplace(book.toTYBook())
        if (book != null) {
            record.sourceString = book.sourceString
            record.bookName = book.bookName
        }
        record.isDrama = book is Drama
        record.lastReadingTime = System.currentTimeMillis()
        records.insertOrReplace(record)
    }

    private fun Book.toTYBook() = this as? TYBook ?: TYBook(sourceName, sourceId, bookName, (this as? Drama)?.cover)

    fun removeReadingRecord(sourceString: String) {
        records.delete("sourceString", sourceString)
    }

    /**
     * Puts the book on the shelf; the shelf shows its books again.
     */
    fun addToBookshelf(activity: Activity, book: Book) {
        if (book is Drama) keepDrama(book)
        addToBookshelf(book.toTYBook())
        EventObserver.post(Events.EVENT_BOOKSHELF_CHANGED, null)
    }

    /**
     * Loads the book's details from the store; the callback hears on the main thread.
     */
    fun fetchBook(source: Source, callback: BookAddCallback) {
        load(callback::onLoading, callback::onResultError, {
            RetrofitManager.getInstance().getService(ApiService::class.java)
                .getBookDetail(source.sourceName, source.sourceId.orEmpty()).requireData()
        }) { item ->
            if (item == null) {
                callback.onResultError(ErrorResult(-1, ""))
            } else {
                callback.onBookLoaded(TYBook(item.sourceName, item.sourceId, item.title, item.coverUrl))
            }
        }
    }

    /**
     * Runs request on the main thread, telling onLoading before and after it; its answer goes to
     * onLoaded, a failure to onError.
     */
    private fun <T> load(onLoading: (Boolean) -> Unit, onError: (ErrorResult) -> Unit,
                         request: suspend () -> T, onLoaded: (T) -> Unit) {
        bookLoader.scope.launch {
            onLoading(true)
            val result = try {
                request()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onLoading(false)
                onError(BaseViewModel.toErrorResult(e))
                return@launch
            }
            onLoading(false)
            onLoaded(result)
        }
    }

    private val chapterTitle = Regex("^\\s*第[0-9零一二三四五六七八九十百千万两]+[章节回卷].*$")

    /**
     * The chapters of a text: each line like "第十二章 ..." starts one; text before the first
     * belongs to a chapter titled bookName, as does a text without such lines. Empty chapters
     * are left out.
     */
    fun splitChapters(text: String, bookName: String): List<ChapterContent> {
        val chapters = mutableListOf<ChapterContent>()
        var title = bookName
        val content = StringBuilder()
        fun flush() {
            if (content.isNotBlank()) chapters.add(ChapterContent(title, content.toString().trim()))
            content.setLength(0)
        }
        for (line in text.lines()) {
            if (chapterTitle.matches(line)) {
                flush()
                title = line.trim()
            } else {
                content.append(line.trim()).append('\n')
            }
        }
        flush()
        return chapters
    }

    inner class ReadingRecordManager {
        fun getMiReadingRecords(): List<MiReadingRecord> = records.query()
    }

    inner class BookWrapperManager {
        fun getBookWrapper(sourceString: String?): BookWrapper? {
            if (!getShelfManager().isInShelf(sourceString)) return null
            return BookWrapper(getBookBySourceString(sourceString))
        }
    }

    // Dramas: kept in their own table; their chapter lists are kept for this run.
    private val dramas by lazy { DbTable(db, Drama::class.java) }
    private val chapterLists = mutableMapOf<String, ChapterList>()

    interface SourceCallback {
        fun onBookReceived(book: Book?)
    }

    /**
     * The book kept on the device under sourceString: a drama, or else a book of the store.
     */
    fun getBook(sourceString: String?): Book? {
        sourceString ?: return null
        return dramas.query("sourceString", sourceString).firstOrNull() ?: getBookBySourceString(sourceString)
    }

    /**
     * Loads the drama of source from the API and keeps it; the callback hears on the main thread,
     * null when it could not be had.
     */
    fun fetchBook(source: Source, callback: SourceCallback) {
        bookLoader.scope.launch {
            val drama = try {
                DramaRepository().getDrama(source)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            drama?.let { keepDrama(it) }
            callback.onBookReceived(drama)
        }
    }

    private fun keepDrama(drama: Drama) {
        if (drama.sourceString != null) dramas.insertOrReplace(drama)
    }

    /**
     * The drama's chapters kept in this run, null if none are.
     */
    fun loadChapterList(drama: Drama?, callback: ChapterListCallback) {
        callback.onChapterListReceived(drama?.sourceString?.let { chapterLists[it] })
    }

    /**
     * Loads the drama's chapters from index start on from the API and keeps them after the kept
     * ones before start; showLoading tells the callback first. The callback hears on the main
     * thread.
     */
    fun updateChapterList(drama: Drama?, start: Int, showLoading: Boolean, isMerge: Boolean, callback: ChapterListCallback) {
        val key = drama?.sourceString ?: return callback.onError(ErrorResult(-1, "短剧不存在"))
        bookLoader.scope.launch {
            if (showLoading) callback.onLoading(isMerge)
            val chapters = try {
                DramaRepository().getChapters(drama.sourceId, start)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                callback.onError(BaseViewModel.toErrorResult(e))
                return@launch
            }
            val kept = chapterLists[key]
            val known = kept?.count ?: 0
            val earlier = (0 until minOf(start, known)).map { kept!!.getItem(it) }
            val list = ChapterList(earlier + chapters).also { chapterLists[key] = it }
            if (list.count > known) callback.onNewChapters(list.count - known)
            callback.onChapterListReceived(list)
        }
    }

    /**
     * Imports a local text file as a book: its text is split into chapters and the book is put on the
     * shelf under the "local" source, its path as its id. The listener hears on the main thread.
     */
    fun loadLocalBook(activity: Activity, path: String?, silent: Boolean, listener: LocalBookListener) {
        bookLoader.scope.launch {
            val file = path?.let { File(it) }
            val chapters = withContext(Dispatchers.IO) {
                file?.takeIf { it.isFile && it.canRead() }?.let { splitChapters(it.readText(), it.nameWithoutExtension) }
            }
            if (file == null || chapters.isNullOrEmpty()) {
                listener.onError(path)
            } else {
                val book = TYBook(SOURCE_LOCAL, file.path, file.nameWithoutExtension, null)
                addToBookshelf(activity, book)
                listener.onSuccess(BookWrapper(book))
            }
        }
    }

    /**
     * Loads one page of the books similar to params' book; the callback hears on the main thread.
     */
    fun loadSimilarityBooks(params: SimilarityBookParams, callback: TYBookItemListCallback) {
        val sourceName = params.sourceName
        val sourceId = params.sourceId
        val type = params.type
        val seed = params.seed
        val page = params.page
        load(callback::onLoading, callback::onResultError, {
            RetrofitManager.getInstance().getService(ApiService::class.java)
                .getSimilarBooks(sourceName, sourceId, type, seed, page, SimilarityBookParams.PAGE_SIZE).requireData()
        }) { items -> callback.onResultLoaded(items.orEmpty()) }
    }

    /**
     * A request for similar books; page counts from 0. bookSource is not sent: the API has no such
     * parameter.
     */
    class SimilarityBookParams {
        var page = 0
        var type = 0
        var seed = 0
        var sourceName: String? = null
        var sourceId: String? = null
        var bookSource: String? = null

        fun nextPage() {
            page++
        }

        companion object {
            const val PAGE_SIZE = 10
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

    companion object {
        const val DB_NAME = "mibook.db"
        const val SOURCE_LOCAL = "local"

        /**
         * Shows the book's cover in imageView; the placeholder stays while it loads or when there is
         * none.
         */
        @JvmStatic
        fun loadBookCover(activity: Activity, book: Book?, imageView: ImageView) {
            GlideUtils.loadCoverImage(activity, (book as? TYBook)?.coverUrl, imageView,
                R.drawable.bg_cover_placeholder, R.drawable.bg_cover_placeholder, 2)
        }
    }
}
