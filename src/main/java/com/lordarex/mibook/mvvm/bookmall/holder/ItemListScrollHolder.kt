/*
 * Shows one book-mall channel as a title bar over a horizontally paged grid of books, where the
 * title-bar action either switches between sub-channels or opens the full channel list.
 * bindChannel stores the channel, sets up the click handling and hands the books to showBooks,
 * which builds the pager adapter once and afterwards only replaces its books. From init onward,
 * the view model's channelUiState is collected through a ChannelStateCollector that is given this
 * holder. The switch action changes the bound channel's title, mcid and pageIndex in place before
 * requestBooks reads them, so binding, clicks and requests all share that one channel object.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.libmars.extensions.loadImage
import com.lordarex.libmars.extensions.showText
import com.lordarex.mibook.databinding.ItemBookMallListScrollBinding
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mibook.mvvm.bookmall.adapter.BookmallListScrollPagerAdapter
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.mvvm.channel.model.ListChannelInfo
import com.lordarex.mibook.mvvm.net.request.YWBookChannelBooksParams
import com.lordarex.mibook.mvvm.router.AppRouter
import com.lordarex.theme.R
import kotlinx.coroutines.launch

/**
 * 书城分类列表滑动的holder
 */
class ItemListScrollHolder(
    private val binding: ItemBookMallListScrollBinding,
    model: BookMallViewModel?,
    mLifecycleOwner: LifecycleOwner,
    view: RecyclerView?
) : ItemBaseHolder(binding, model) {
    private var pagerAdapter: BookmallListScrollPagerAdapter? = null

    /**
     * 当前绑定的书城频道
     */
    private var channel: YWBookChannel? = null

    /**
     * 当前选中的子分类下标
     */
    private var channelIndex = 0

    init {
        binding.gridScrollContainer.parentRecyclerView = view
        // Launched once per holder; repeatOnLifecycle stops collecting below STARTED and starts
        // again on return, and nothing is collected when model is null.
        mLifecycleOwner.lifecycleScope.launch {
            mLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                model?.channelUiState?.collect(ChannelStateCollector(this@ItemListScrollHolder))
            }
        }
    }

    private fun hasOtherChannels(): Boolean {
        // A single sub-channel counts as none, so switching needs at least two.
        return channel?.otherChannels?.let { it.size > 1 } == true
    }

    /**
     * 有多个子分类时，移除标题为空的子分类
     */
    private fun removeEmptyChannels(channel: YWBookChannel) {
        // Blank titles are removed only when there are two or more entries, so a lone blank-titled
        // sub-channel is kept.
        channel.otherChannels.takeIf {
            it?.size ?: 0 > 1
        }?.removeAll { it.title.isEmpty() }
    }

    /**
     * 如果当前下标超出子分类范围，则返回第一个
     */
    private fun getCurrentOtherChannel(): YWBookChannel.Channel? {
        var channelIndex = channelIndex

        // Wraps the index: with three sub-channels, index 3 is outside 0..2, so it resets to 0 and
        // is stored back, and repeated clicks cycle 0, 1, 2, 0.
        if (channel?.otherChannels.isNullOrEmpty() || channel?.otherChannels?.indices?.contains(
                channelIndex
            ) == false
        ) {
            channelIndex = 0
            this.channelIndex = channelIndex
        }
        return channel?.otherChannels?.getOrNull(channelIndex)
    }

    override fun bindChannel(bookChannel: YWBookChannel, position: Int) {
        removeEmptyChannels(bookChannel)
        // Compared by reference, so rebinding the same object keeps the selected sub-channel and a
        // new object starts from the first.
        if (channel !== bookChannel) {
            channelIndex = 0
        }
        channel = bookChannel
        val channelTitle = bookChannel.title
        val bgUrl = bookChannel.topBgUrl
        var bottomType = bookChannel.bottomType
        // Two or more sub-channels force the switch action, whatever bottomType the channel
        // carries.
        if (hasOtherChannels()){
            bottomType = 2
        }
        binding.gridScrollTitleView.contentTitle.showText(channelTitle)
        binding.gridScrollTitleView.tvBg.loadImage(bgUrl)
        // Holders are reused, so listeners and click effects left by an earlier bind are cleared
        // before one branch sets its own.
        binding.gridScrollView.setClickEffectEnabled(false)
        binding.gridScrollTitleView.contentMore.setClickEffectEnabled(false)
        binding.gridScrollView.setOnClickListener(null)
        binding.gridScrollTitleView.contentMore.setOnClickListener(null)
        binding.gridScrollTitleView.contentMore.isClickable = false

        when (bottomType) {
            2 -> {
                binding.gridScrollTitleView.contentMore.visibility = View.VISIBLE
                binding.gridScrollView.setClickEffectEnabled(false)
                binding.gridScrollTitleView.contentMore.setClickEffectEnabled(true)
                binding.gridScrollTitleView.authorBookMore.text =
                    context.getString(com.lordarex.mibook.R.string.switch_more)
                binding.gridScrollTitleView.authorBookMoreView.setImageResource(com.lordarex.mibook.R.drawable.icon_bookmall_refresh)
                binding.gridScrollTitleView.contentMore.setOnClickListener {
                    // channelTitle is captured at bind time, so the event is logged under that
                    // title even after a switch has rewritten channel.title.
                    onChangeBatchClick(channelTitle,  it)

                }
            }

            else -> {
                binding.gridScrollTitleView.contentMore.visibility = View.VISIBLE
                binding.gridScrollTitleView.authorBookMore.text =
                    context.getString(com.lordarex.mibook.R.string.cd_more)
                binding.gridScrollTitleView.authorBookMoreView.setImageResource(com.lordarex.libmars.R.drawable.common_icon_arrow_right)
                binding.gridScrollView.setClickEffectEnabled(true)
                binding.gridScrollView.setOnClickListener {
                    onMoreClick(it)
                }
            }
        }
        showBooks(bookChannel.bookList)
    }

    override fun bindPosition(position: Int) {
    }

    private fun showBooks(list: List<TYBookItem>?) {
        // A null or empty list leaves the books already shown in place.
        if (list.isNullOrEmpty()) return
        // The adapter and pager are set up only on the first non-empty list, with the same 30 dp
        // pixel threshold passed to both.
        if (pagerAdapter == null) {
            val loadMoreThreshold = 30.dpToPx()
            val adapter = BookmallListScrollPagerAdapter(3, loadMoreThreshold)
            pagerAdapter = adapter
            binding.gridScrollLoadingTip.buttonOperate.setBackgroundResource(R.drawable.theme_shape_pop_bar_tag_100dp)
            binding.gridScrollContainer.setupPager(
                adapter, loadMoreThreshold
            ) {
                // Reaching the load-more edge opens the full channel list instead of fetching
                // another page.
                onLoadMore()
            }
        }

        if (hasOtherChannels()){
            // After a switch, channel.title holds the sub-channel's title, and this refreshes the
            // header with it.
            binding.gridScrollTitleView.contentTitle.showText(channel?.title)
        }
        pagerAdapter?.setBooks(list)
    }

    fun onLoadMore() {
        openChannelList()
    }

    fun onChangeBatchClick(channelTitle: String,view: View) {
        if (hasOtherChannels()){
            channelIndex++
            val other = getCurrentOtherChannel()
            other?.let {
                channel?.title = it.title
                channel?.mcid = it.mcid
                // The new sub-channel starts from its first page.
                channel?.pageIndex = 0
            }
        }
        // Runs even without sub-channels, reloading the current mcid at its current pageIndex.
        requestBooks()
        EventLogger.logChannelClick( context, channelTitle, "换一批", )
    }

    fun onMoreClick(view: View) {
        openChannelList()
    }

    private fun requestBooks() {
        val p = YWBookChannelBooksParams()
        // Falls back to page 0, mcid 1 and seed 0 when the channel or view model is absent.
        p.page = channel?.pageIndex ?: 0
        p.pageSize = channel?.size
        p.mcid = channel?.mcid ?: 1
        p.seed = viewModel?.seed ?: 0
        viewModel?.loadChannelBooks(p)
    }

    fun openChannelList() {
        val bookChannel = channel ?: return
        // The tid route and the list route are used only when openChannelLink returns false.
        if (!openChannelLink(bookChannel)) {
            // A non-null tid takes precedence and skips the event log.
            bookChannel.tid?.let {
                AppRouter.startTidChannel(bookChannel.title, it)
                return
            }
            val m = bookChannel.size
            val i = bookChannel.pageIndex
            // Integer arithmetic: with size 10 and pageIndex 3, p = (3-1)*10/10 = 2.
            val p = (i-1)*m/10
            val seed = viewModel?.seed ?: 0
            EventLogger.logEvent(context, bookChannel.title + "-查看全部")
            AppRouter.startChannelList(bookChannel.title,ListChannelInfo("", bookChannel.mcid, seed,p))
        }
    }

    fun applyBooks(list: MutableList<TYBookItem>?) {
        showBooks(list)
    }

    fun getBookChannel(): YWBookChannel? {
        return channel
    }

    fun getBinding(): ItemBookMallListScrollBinding {
        return binding
    }
}
