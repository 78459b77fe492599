package com.lordarex.mibook.mvvm.router

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.libmars.utils.TipToastUtil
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

    /**
     * The books of a tag (tid) channel.
     */
    fun startTidChannel(title: String, tid: Int) {
        TipToastUtil.showToast(CommonProvider.getAppContext(), "暂不支持打开$title")
    }

    fun startChannelList(title: String, info: ListChannelInfo) {
        TipToastUtil.showToast(CommonProvider.getAppContext(), "暂不支持打开$title")
    }

    fun openBookRank(activity: Activity?, categoryId: Int?, category: String?, source: String) {
        TipToastUtil.showToast(activity, "暂不支持打开榜单")
    }

    fun openBookList(title: String, sourceType: Int, type: Int, channelTitle: String?) {
        TipToastUtil.showToast(CommonProvider.getAppContext(), "暂不支持打开$title")
    }
}
