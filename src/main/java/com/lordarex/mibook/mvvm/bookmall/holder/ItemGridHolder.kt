/*
 * Shows one book mall channel as a grid of books under a title bar whose action either opens the
 * full channel list or switches to the next sub-channel and loads a new batch. bindChannel stores
 * the channel, chooses the title action and shows any cached books. Batch requests go through the
 * view model, and the init block collects its channel state flow into ChannelStateCollector, which
 * calls updateBooks and then bindPosition on success. The channel object is shared state:
 * refreshChannel rewrites its title, mcid and page index, the collector advances the page, and
 * bindPosition sets exposed.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.lordarex.libmars.extensions.loadImage
import com.lordarex.libmars.extensions.showText
import com.lordarex.mibook.R
import com.lordarex.mibook.databinding.ItemBookMallTypeGridBinding
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mibook.mvvm.bookmall.adapter.BookmallGridAdapter
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.mvvm.channel.model.ListChannelInfo
import com.lordarex.mibook.mvvm.net.request.YWBookChannelBooksParams
import com.lordarex.mibook.mvvm.router.AppRouter
import kotlinx.coroutines.launch

class ItemGridHolder(
    val binding: ItemBookMallTypeGridBinding,
    viewModel: BookMallViewModel?,
    mLifecycleOwner: LifecycleOwner,
) : ItemBaseHolder(binding, viewModel) {
    private var adapter: BookmallGridAdapter? = null
    /**
     * Internal so ChannelStateCollector can match incoming states by mcid and update paging and
     * exposure.
     */
    internal var channel: YWBookChannel? = null
    private val visibleRect = Rect()

    // 当前选中的 otherChannels 下标
    private var channelIndex: Int = 0

    init {
        // Each holder instance adds its own collector to the shared flow, active only while the
        // owner is at least STARTED.
        mLifecycleOwner.lifecycleScope.launch {
            mLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel?.channelUiState?.collect(ChannelStateCollector(this@ItemGridHolder))
            }
        }
    }

    private fun isTitleEmpty(it: YWBookChannel.Channel) = it.title.isEmpty()

    /**
     * Strips sub-channels with empty titles only when there is more than one; a null list or a
     * single entry is left as is.
     */
    private fun removeEmptyChannels(channel: YWBookChannel) {
        var channels = channel.otherChannels
        if (channels == null || channels.size <= 1) {
            return
        }
        channels?.removeAll { isTitleEmpty(it) }
    }

    /**
     * Wraps the index back to 0 once it runs past the list, e.g. with 3 sub-channels index 3
     * becomes 0; returns null if there are none.
     */
    private fun getCurrentChannelItem(): YWBookChannel.Channel? {
        val channels = channel?.otherChannels
        if (channels == null || channelIndex !in channels.indices) {
            channelIndex = 0
        }
        return channel?.otherChannels?.getOrNull(channelIndex)
    }

    /**
     * A null or empty list is ignored and the grid keeps its previous books. The adapter and grid
     * layout are created on first use, and the list is written back to the channel for later binds
     * and exposure reports.
     */
    internal fun updateBooks(list: List<TYBookItem>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        if (adapter == null) {
            if (binding.rvGridBooks.layoutManager == null) {
                binding.rvGridBooks.layoutManager =
                    GridLayoutManager(context, BookmallGridAdapter.getSpanCount())
            }
            adapter = BookmallGridAdapter()
            binding.rvGridBooks.adapter = adapter
        }
        channel?.let {
            it.bookList = list.toMutableList()
            if (hasMultipleChannels()) {
                binding.titleView.contentTitle.showText(it.title)
            }
        }
        adapter?.setBooks(list)
    }

    /**
     * Listeners and click effects are cleared before the bottom type sets them again, so a
     * recycled holder keeps none from its previous channel. Binding a different channel object
     * restarts sub-channel rotation at 0.
     */
    override fun bindChannel(bookChannel: YWBookChannel, position: Int) {
        removeEmptyChannels(bookChannel)
        if (channel !== bookChannel) {
            channelIndex = 0
        }
        channel = bookChannel
        val title = bookChannel.title
        val topBgUrl = bookChannel.topBgUrl
        // Several sub-channels force the switch button (type 2) whatever the channel's own bottom
        // type is.
        val bottomType = if (hasMultipleChannels()) 2 else bookChannel.bottomType
        with(binding) {
            titleView.contentTitle.showText(title)
            titleView.tvBg.loadImage(topBgUrl)
            llItemRoot.setClickEffectEnabled(false)
            titleView.contentMore.setClickEffectEnabled(false)
            llItemRoot.setOnClickListener(null)
            titleView.contentMore.setOnClickListener(null)
            titleView.contentMore.isClickable = false
            when (bottomType) {
                1 -> {
                    titleView.contentMore.visibility = View.VISIBLE
                    titleView.authorBookMore.text = context.getString(R.string.cd_more)
                    titleView.authorBookMoreView.setImageResource(com.lordarex.libmars.R.drawable.common_icon_arrow_right)
                    llItemRoot.setClickEffectEnabled(true)
                    llItemRoot.setOnClickListener { openChannelList(bookChannel, title, it) }
                }
                2 -> {
                    titleView.contentMore.visibility = View.VISIBLE
                    llItemRoot.setClickEffectEnabled(false)
                    titleView.contentMore.setClickEffectEnabled(true)
                    titleView.authorBookMore.text = context.getString(R.string.switch_more)
                    titleView.authorBookMoreView.setImageResource(R.drawable.icon_bookmall_refresh)
                    titleView.contentMore.setOnClickListener {
                        refreshChannel(title, it)
                    }
                }
                else -> {
                    titleView.contentMore.visibility = View.GONE
                }
            }
        }
        updateBooks(bookChannel.bookList)
    }

    /**
     * Reports each child that is at least 80% visible: 170 of 200 px gives 0.85 and counts, while
     * 150 of 200 gives 0.75 and does not. Reporting the last child marks the channel exposed, so
     * later calls return at once until the collector clears the flag.
     */
    override fun bindPosition(position: Int) {
        if (channel?.exposed == true) {
            return
        }
        var layoutManager =
            binding.rvGridBooks.layoutManager as? GridLayoutManager
        layoutManager?.let { manager ->
            val lastPos = manager.findLastVisibleItemPosition()
            if (lastPos >= 0) {
                for (i in 0..lastPos) {
                    val child = manager.getChildAt(i)
                    visibleRect.setEmpty()
                    if (child?.getLocalVisibleRect(visibleRect) == true &&
                        child.height > 0 &&
                        visibleRect.height().toFloat() / child.height >= 0.8f) {
                        if (i == binding.rvGridBooks.childCount - 1) {
                            channel?.exposed = true
                        }
                        reportBookEvent(channel?.bookList?.getOrNull(i))
                    }
                    if (i == lastPos) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Asks for 8 books of the current page, falling back to mcid 1 and seed 0. The reply arrives
     * through the channel state flow, where success advances pageIndex.
     */
    private fun loadNextPage() {
        val params = YWBookChannelBooksParams()
        params.page = channel?.pageIndex ?: 0
        params.pageSize = 8
        params.mcid = channel?.mcid ?: 1
        params.seed = viewModel?.seed ?: 0
        viewModel?.loadChannelBooks(params)
    }

    private fun hasMultipleChannels() = channel?.otherChannels?.size ?: 0 > 1

    /**
     * Moves to the next sub-channel and restarts its paging before loading; the click is logged
     * under the title captured when the holder was bound.
     */
    private fun refreshChannel(title: String, view: View) {
        if (hasMultipleChannels()) {
            channelIndex++
            getCurrentChannelItem()?.let {
                channel?.title = it.title
                channel?.mcid = it.mcid
                channel?.pageIndex = 0
            }
        }
        loadNextPage()

        EventLogger.logChannelClick(context, title, "换一批")
    }

    private fun openChannelList(channel: YWBookChannel, title: String, view: View) {
        if (openChannelLink(channel)) {
            return
        }
        val tid = channel.tid
        if (tid != null) {
            AppRouter.startTidChannel(channel.title, tid)
            return
        }

        // 将频道分页换算为列表页
        val ywBookChannelPage = (channel.pageIndex - 1) * channel.size / 10
        val seed = viewModel?.seed ?: 0
        EventLogger.logEvent(context, "$title-查看全部")
        AppRouter.startChannelList(
            title,
            ListChannelInfo("", channel.mcid, seed, ywBookChannelPage)
        )
    }
}
