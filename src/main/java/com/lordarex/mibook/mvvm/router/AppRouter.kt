package com.lordarex.mibook.mvvm.router

import android.app.Activity
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.mibook.activity.book.BookRankActivity
import com.lordarex.mibook.mvvm.channel.activity.BookListChannelActivity
import com.lordarex.mibook.mvvm.channel.fragment.BookListChannelFragment
import com.lordarex.mibook.mvvm.channel.model.ListChannelInfo

/**
 * Opens the app's screens from anywhere.
 */
object AppRouter {

    /**
     * Starts the app again from its launcher screen; clearTask drops the screens that are open.
     */
    fun restartApp(clearTask: Boolean) {
        val context = CommonProvider.getAppContext()
        CommonProvider.getPreferenceManager().setRestartRequired(false)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Opens the app's page in the app market, where the user can rate it.
     */
    @JvmStatic
    fun openMarket(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            TipToastUtil.showToast(activity, "未找到应用市场")
        }
    }

    /**
     * Sends the query to the app's search screen.
     */
    fun startSearch(query: String) {
        val context = CommonProvider.getAppContext()
        val intent = Intent(Intent.ACTION_SEARCH)
            .setPackage(context.packageName)
            .putExtra(SearchManager.QUERY, query)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.printError(throwable = e)
        }
    }

    private fun startBookList(vararg extras: Pair<String, Any?>) {
        val context = CommonProvider.getAppContext()
        context.startActivity(Intent(context, BookListChannelActivity::class.java)
            .putExtras(bundleOf(*extras))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * The books of a tag (tid) channel.
     */
    fun startTidChannel(title: String, tid: Int) {
        startBookList(BookListChannelFragment.ARG_TITLE to title, BookListChannelFragment.ARG_TID to tid)
    }

    fun startChannelList(title: String, info: ListChannelInfo) {
        startBookList(
            BookListChannelFragment.ARG_TITLE to title, BookListChannelFragment.ARG_MCID to info.mcid,
            BookListChannelFragment.ARG_SEED to info.seed, BookListChannelFragment.ARG_PAGE to info.page,
            BookListChannelFragment.ARG_EXT to info.ext
        )
    }

    fun openBookRank(activity: Activity?, categoryId: Int?, category: String?, source: String) {
        BookRankActivity.start(activity ?: CommonProvider.getAppContext(), categoryId, category)
    }

    /**
     * The books of a category of the gender tab sourceType, titled by the channel it was opened from if there is one.
     */
    fun openBookList(title: String, sourceType: Int, type: Int, channelTitle: String?) {
        startBookList(BookListChannelFragment.ARG_TITLE to (channelTitle ?: title), BookListChannelFragment.ARG_CATEGORY to title,
            BookListChannelFragment.ARG_TID to sourceType)
    }
}
