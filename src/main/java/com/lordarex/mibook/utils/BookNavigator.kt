package com.lordarex.mibook.utils

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lordarex.drama.response.Drama
import com.lordarex.libmars.coroutine.AppScope
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.mibook.activity.book.BookDetailActivity
import com.lordarex.mibook.activity.book.BookRankActivity
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.TYBook
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.lib.model.data.abs.Book
import com.lordarex.mibook.mvvm.base.launchCatching
import com.lordarex.mibook.mvvm.channel.model.ListChannelInfo
import com.lordarex.mibook.mvvm.drama.activity.DramaActivity
import com.lordarex.mibook.mvvm.drama.activity.DramaIntent
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService
import com.lordarex.mibook.mvvm.read.activity.ReadingActivity
import com.lordarex.mibook.mvvm.router.AppRouter
import kotlinx.coroutines.Dispatchers

/**
 * Opens books: the book's screen, or the reader.
 */
object BookNavigator {

    /**
     * The book's screen; rankInfo tells from which rank and place it was opened.
     */
    @JvmStatic
    @JvmOverloads
    fun openBook(activity: Activity, book: TYBookItem, rankInfo: BookRankActivity.RankInfo? = null) {
        if (book.sourceName == Drama.SOURCE_NAME) {
            openDrama(activity, book.sourceName, book.sourceId, book.recommendId)
            return
        }
        BookDetailActivity.start(activity, book, rankInfo)
    }

    fun openRelatedBook(activity: Activity, book: TYBookItem?) {
        book?.let { openBook(activity, it) }
    }

    /**
     * The short-drama player, at the drama's episode read last.
     */
    fun openDrama(activity: Activity, sourceName: String?, sourceId: String?, recommendId: String?) {
        val extra = DramaIntent(sourceName, sourceId, TYBook.toSourceString(sourceName, sourceId), recommendId, null)
        activity.startActivity(Intent(activity, DramaActivity::class.java).putExtra("INTENT_DRAMA_EXTRA", extra))
    }

    /**
     * The list of short dramas, titled title.
     */
    fun openShortVideo(activity: Activity, title: String) {
        AppRouter.startChannelList(title, ListChannelInfo(null, MCID_DRAMA, 0, 0))
    }

    /**
     * Comic dramas are listed with the other dramas; the drama and join do not change the list.
     */
    fun openComic(activity: Activity, title: String, sourceName: String?, sourceId: String?, join: Boolean) {
        openShortVideo(activity, title)
    }

    /**
     * Opens a book known by its source; join puts it on the shelf, calls onJoined and opens the
     * reader on it instead.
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
        if (sourceName == Drama.SOURCE_NAME) {
            openDrama(activity, sourceName, sourceId, recommendId)
            return
        }
        val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: AppScope
        scope.launchCatching({
            val book = RetrofitManager.getInstance().getService(ApiService::class.java)
                .getBookDetail(sourceName, sourceId).requireData() ?: return@launchCatching
            book.recommendId = recommendId ?: book.recommendId
            if (join) {
                val tyBook = TYBook(book.sourceName, book.sourceId, book.title, book.coverUrl)
                AppProvider.getMiBookManager().addToBookshelf(tyBook)
                onJoined()
                startReading(activity, tyBook)
            } else {
                openBook(activity, book)
            }
        }, Dispatchers.Main) {
            TipToastUtil.showToast(activity, it.errorMsg)
        }
    }

    /**
     * The reader on book, where its reading record stopped; a drama plays in the drama player.
     */
    fun startReading(activity: Activity, book: Book) {
        if (book.sourceName == Drama.SOURCE_NAME) {
            openDrama(activity, book.sourceName, book.sourceId, null)
            return
        }
        val record = AppProvider.getMiBookManager().getReadingRecord(book.sourceString)
        ReadingActivity.start(activity, book, record?.chapterIndex ?: 0, record?.contentPos ?: 0, false)
    }

    const val MCID_DRAMA = 701
}
