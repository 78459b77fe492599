/*
 * Base class for book mall view holders that keeps the item's context and an optional
 * BookMallViewModel, and leaves channel and position binding to subclasses. It provides shared
 * helpers for reporting book exposure and opening a channel's bottom link. Other helpers switch a
 * content view and its LoadingTip between the loading, empty, finished and error states.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libmars.widget.recyclerview.LoadingTip
import com.lordarex.libsupport.StringUtils
import com.lordarex.mibook.ad.util.AdTaskUtils
import com.lordarex.mibook.application.BookEventManager
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.mvvm.base.MiWebViewActivity
import com.lordarex.mibook.mvvm.bookmall.model.ChannelUiState
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel

abstract class ItemBaseHolder(
    val viewBinding: ViewBinding,
    val viewModel: BookMallViewModel? = null
) : RecyclerView.ViewHolder(viewBinding.root) {

    val context: Context = viewBinding.root.context

    abstract fun bindChannel(channel: YWBookChannel, lifecyclePosition: Int)

    abstract fun bindPosition(lifecyclePosition: Int)

    /**
     * 书城上报
     */
    fun reportBookEvent(book: TYBookItem?) {
        BookEventManager.reportBookExpose(book)
    }

    /**
     * 打开频道底部链接
     * @return 是否已处理跳转或加载页面
     */
    fun openChannelLink(channel: YWBookChannel?): Boolean {
        // Returns false when there is no channel; a deeplink that can be opened takes priority
        // over bottomUrl.
        channel ?: return false
        // 优先打开 deeplink
        if (AdTaskUtils.canOpenDeeplink(context, channel.bottomDeeplink)) {
            AdTaskUtils.openDeeplink(context, channel.bottomDeeplink, "", "", true)
            return true
        }

        // Returns true once bottomUrl is non-empty, but the web page opens only when the context
        // is an Activity.
        if (!StringUtils.isEmpty(channel.bottomUrl)) {
            // 跳转bottomUrl
            (context as? Activity)?.let { MiWebViewActivity.startWebViewActivity(it, channel.bottomUrl.orEmpty()) }
            return true
        }
        return false
    }

    /**
     * The loading, empty and error helpers hide the content with INVISIBLE, so it keeps its layout
     * space; only showFinish makes it visible.
     */
    fun showLoading(view: View, loadingTip: LoadingTip?) {
        view.visibility = View.INVISIBLE
        loadingTip?.setLoadingTip(LoadingTip.LoadStatus.Loading)
    }

    fun showEmpty(view: View, loadingTip: LoadingTip?) {
        view.visibility = View.INVISIBLE
        loadingTip?.setLoadingTip(LoadingTip.LoadStatus.Empty)
    }

    fun showFinish(view: View, loadingTip: LoadingTip?) {
        view.visibility = View.VISIBLE
        loadingTip?.setLoadingTip(LoadingTip.LoadStatus.FinishInvisible)
    }

    fun showError(view: View, loadingTip: LoadingTip?, error: ChannelUiState.Error) {
        view.visibility = View.INVISIBLE
        // Error code -100002 shows the network error state; every other code shows the server
        // error state.
        if (error.errorResult.errorCode == -100002) {
            loadingTip?.setLoadingTip(LoadingTip.LoadStatus.NetworkError)
        } else {
            loadingTip?.setLoadingTip(LoadingTip.LoadStatus.ServerError)
        }
        // A non-blank error message replaces the tip text, cut to its first 20 characters; a blank
        // message leaves the tip text unchanged.
        error.errorResult.errorMsg.takeIf { it.isNotBlank() }?.let {
            val tips = it.take(20).toDisplayText()
            loadingTip?.setTips(tips)
        }
    }

}
