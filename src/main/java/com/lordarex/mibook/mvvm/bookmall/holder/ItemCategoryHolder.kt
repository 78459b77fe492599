/*
 * Shows one book-mall category channel as a titled, horizontally paged book grid. For ordinary
 * channels, a row of tags picks the sub-tab. For the two special channels, a "switch" button steps
 * through the sub-tabs. bindChannel sets the channel and the special flag, prunes the sub-tabs and
 * wires the buttons. It then shows the channel's own books or loads the selected tab's books.
 * Requests go through the view model, whose channelUiState flow is collected in init and filtered
 * by mcid. Each list shown is cached on the selected sub-tab, so later tab switches can reuse it
 * instead of sending a new request.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.libmars.extensions.loadImage
import com.lordarex.libmars.extensions.setTextOrHide
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libmars.extensions.toParamString
import com.lordarex.mibook.databinding.ItemBookMallTypeCategoryBinding
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mibook.mvvm.bookmall.adapter.BookmallAdapter
import com.lordarex.mibook.mvvm.bookmall.adapter.BookmallListScrollPagerAdapter
import com.lordarex.mibook.mvvm.bookmall.model.ChannelUiState
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.mvvm.channel.model.ListChannelInfo
import com.lordarex.mibook.mvvm.net.request.YWBookChannelBooksParams
import com.lordarex.mibook.mvvm.router.AppRouter
import com.lordarex.mibook.mvvm.ui.adapter.TagsAdapter
import com.lordarex.theme.R
import kotlinx.coroutines.launch

/**
 * 分类
 */
class ItemCategoryHolder(
        val binding: ItemBookMallTypeCategoryBinding,
        model: BookMallViewModel?,
        mLifecycleOwner: LifecycleOwner,
        view: RecyclerView?
) : ItemBaseHolder(binding, model) {

    /**
     * Set on each bind; the flow collector compares its mcid with every incoming state, so states
     * arriving before the first bind are all skipped.
     */
    private var channel: YWBookChannel? = null
    /**
     * Used only by special channels. It is not reset on bind, so a reused holder keeps its
     * position; getSelectedSubTab folds any out-of-range value back to 0.
     */
    private var selectedTabIndex = 0
    private var tagsAdapter: TagsAdapter? = null
    private var scrollPagerAdapter: BookmallListScrollPagerAdapter? = null

    /**
     * Must be set before filterEmptySubTabs, hasMultipleSubTabs or getSelectedSubTab run, since
     * all three branch on it.
     */
    private var isSpecialChannel: Boolean = false

    init {
        binding.gridScrollContainer.parentRecyclerView = view
        // Collection runs only while the owner is at least STARTED; it is cancelled on stop and
        // restarted on the next start.
        mLifecycleOwner.lifecycleScope.launch {
            mLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                model?.channelUiState?.collect { state ->
                    when (state) {
                        is ChannelUiState.Loading -> {
                            // 验证事件对象是否属于当前频道
                            // mcid 不匹配说明这是其他频道的事件，不应该更新当前界面
                            if (state.mcid != channel?.mcid) {
                                // This skips only this emission; collection of the shared flow
                                // keeps going for later states.
                                return@collect
                            }
                            binding.titleView.authorBookMoreView.visibility = View.GONE
                            binding.titleView.bookMoreProgressbar.visibility = View.VISIBLE
                            showLoading(binding.gridScrollContainer, binding.categoryLoadingTip)
                        }

                        is ChannelUiState.Success -> {
                            // 验证事件对象是否属于当前频道
                            if (state.mcid != channel?.mcid) {
                                return@collect
                            }
                            binding.titleView.authorBookMoreView.visibility = View.VISIBLE
                            binding.titleView.bookMoreProgressbar.visibility = View.GONE
                            // Clearing the flag lets the freshly loaded list be reported as newly
                            // exposed.
                            getSelectedSubTab()?.exposed = false // 重置曝光状态
                            showBookList(state.bookItems?.toMutableList())
                        }

                        is ChannelUiState.Error -> {
                            // 验证事件对象是否属于当前频道
                            if (state.mcid != channel?.mcid) {
                                return@collect
                            }
                            binding.titleView.authorBookMoreView.visibility = View.VISIBLE
                            binding.titleView.bookMoreProgressbar.visibility = View.GONE
                            showError(binding.gridScrollContainer, binding.categoryLoadingTip, state)
                        }
                    }
                }
            }
        }
    }


    /**
     * 是否为有多个子标签的特殊频道（mcid 为 -1000010 或 -1000009）
     */
    private fun hasMultipleSubTabs(): Boolean {
        if (!isSpecialChannel) {
            return false
        }
        val tabs = channel?.subtabs
        return tabs != null && tabs.size > 1
    }

    /**
     * 过滤特殊频道的子标签：
     * - 存在频道标题非空的子标签时，只保留这些子标签
     * - 否则只保留第一个子标签
     */
    private fun YWBookChannel.filterEmptySubTabs() {
        // 仅特殊频道才走以下的过滤逻辑，其他频道直接return
        if (!isSpecialChannel) {
            return
        }

        // The list is pruned in place with retainAll, so the bound channel object itself is
        // changed. A second pass over it keeps the same tabs.
        val tabs = subtabs ?: return
        if (tabs.size <= 1) {
            return
        }

        val firstTab = tabs.first()
        val hasValidTitle = tabs.any { !it.channelTitle.isNullOrEmpty() }

        // Example: titles [null, "A", ""] keep only "A". Titles [null, ""] keep only the first
        // tab.
        tabs.retainAll { tab ->
            when {
                // 有有效title：只保留有频道标题的项
                hasValidTitle -> !tab.channelTitle.isNullOrEmpty()
                // 全部无效title：保留第一个
                !hasValidTitle -> tab == firstTab
                else -> false
            }
        }
    }

    /**
     * 获取选中的子标签
     */
    private fun getSelectedSubTab(): YWBookChannel.SubTab? {
        if (isSpecialChannel) {
            val index = channel?.subtabs?.let {
                // Wrapping here makes the switch button cycle. With 3 tabs, the index goes 0, 1,
                // 2, then 3, which is stored back as 0.
                if (!it.indices.contains(selectedTabIndex)) {
                    selectedTabIndex = 0
                    0
                } else {
                    selectedTabIndex
                }
            } ?: run {
                selectedTabIndex = 0
                0
            }
            return channel?.subtabs?.getOrNull(index)
        } else {
            // Ordinary channels take the tag adapter's selected position instead, defaulting to 0
            // before the adapter exists.
            return channel?.subtabs?.getOrNull(tagsAdapter?.selectedPosition ?: 0)
        }
    }

    /**
     * 根据子标签读取书籍列表：优先使用子标签已保存的书籍，否则按 ext，category，seed, 分页参数请求
     */
    private fun loadBooks(tab: YWBookChannel.SubTab?) {
        val bookList = tab?.bookList
        if (!bookList.isNullOrEmpty()) {
            showBookList(bookList)
            return
        }
        // Clears the old grid before the request, so stale books are not shown under the new tab.
        scrollPagerAdapter?.setBooks(null)
        val params = YWBookChannelBooksParams().apply {
            // Always requests the first page. The result comes back through channelUiState and is
            // matched by mcid.
            page = 0
            val pageSize = if (isSpecialChannel) 9 else 8
            this.pageSize = pageSize
            mcid = channel?.mcid ?: 0
            ext = tab?.ext.toParamString()

            // 特殊频道额外设置 category 为标签适配器当前选中的分类
            if (isSpecialChannel) {
                this.category = tagsAdapter?.selectedTag.toParamString()
            }

            seed = viewModel?.seed ?: 0
        }
        viewModel?.loadChannelBooks(params)
    }

    /**
     * 点击查看 触发展开对应所有书籍列表，并以所选tag的title做为新书列表页标题
     */
    private fun openCategoryList() {
        // If the channel link opens (openChannelLink returns true), the tab-based navigation below
        // is skipped.
        if (openChannelLink(channel)) {
            return
        }
        val tab = getSelectedSubTab()
        val tabTitle = tab?.title
        val tagAll = "查看全部"
        // 特殊频道：有子标签标题时打开书单页，否则打开频道列表，不上报事件

        if (isSpecialChannel) {
            if (tabTitle != null) {
                AppRouter.openBookList(
                    tabTitle, viewModel?.source ?: 1,
                    14, tab?.channelTitle
                )
            } else {
                AppRouter.startChannelList(
                    channel?.title ?: tagAll,
                    ListChannelInfo(
                        null,
                        channel?.mcid ?: 0,
                        viewModel?.seed ?: 0,
                        0
                    )
                )
            }
            return
        }

        // 标签列表标题：频道名（若选中非“全部”则追加标签名）
        val tagTitle = if (tabTitle.isNullOrEmpty() || "全部" == tabTitle) {
            channel?.title
        } else {
            "${channel?.title}-$tabTitle"
        }
        EventLogger.logEvent(context, "${tagTitle}-$tagAll")
        AppRouter.startChannelList(tagTitle ?: tagAll, ListChannelInfo(
            tab?.ext,
            channel?.mcid ?: 0,
            viewModel?.seed ?: 0,
            0
        ))
    }

    /**
     * 初始化普通频道的子标签列表
     */
    private fun initTags() {
        val tabs = channel?.subtabs?.map { it.title } ?: emptyList()
        // The layout manager and adapter are created once per holder and kept across binds; later
        // binds only replace the tags.
        if (binding.categoryTagsContainer.layoutManager == null) {
            val layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            binding.categoryTagsContainer.layoutManager = layoutManager
        }

        if (tagsAdapter == null) {
            tagsAdapter = TagsAdapter.builder().build()
            tagsAdapter?.setOnTagClickListener(object : TagsAdapter.OnTagClickListener {
                override fun onTagClick(tag: String?, position: Int) {
                    // The adapter has already moved its selection, so getSelectedSubTab resolves
                    // the tab the user clicked.
                    loadBooks(getSelectedSubTab())
                }
            })
            binding.categoryTagsContainer.adapter = tagsAdapter
        }

        tagsAdapter?.setTags(tabs)
    }

    private fun showBookList(books: List<TYBookItem>?) {
        if (books.isNullOrEmpty()) {
            // An empty or null list shows the empty state and is not cached, so that tab requests
            // again next time.
            showEmpty(binding.gridScrollContainer, binding.categoryLoadingTip)
            return
        }
        showFinish(binding.gridScrollContainer, binding.categoryLoadingTip)
        // 首次展示时创建分页适配器，滑到末尾时打开全部列表
        if (scrollPagerAdapter == null) {
            // The same 30dp offset goes to the adapter and the container, so both use one spacing;
            // the pager is wired only on first display.
            val offset = 30.dpToPx()
            scrollPagerAdapter = BookmallListScrollPagerAdapter(3, offset)
            binding.categoryLoadingTip.buttonOperate.setBackgroundResource(R.drawable.theme_shape_pop_bar_tag_100dp)
            binding.gridScrollContainer.setupPager(scrollPagerAdapter, offset) {
                openCategoryList()
            }
        }
        scrollPagerAdapter?.setBooks(books)

        // 保存已加载的书籍列表到 SubTab
        saveBookList(books)
    }

    override fun bindChannel(channel: YWBookChannel, position: Int) {
        // 判断是否为特殊频道：mcid 为 -1000010 或 -1000009
        val mcid = channel.mcid
        // Computed first because the pruning and tab selection below depend on it.
        isSpecialChannel = mcid == BookmallAdapter.MCID_HOT_TAGS || mcid == BookmallAdapter.MCID_RESERVED_9

        // 过滤空的子标签
        channel.filterEmptySubTabs()

        // Assigned before getSelectedSubTab, which reads this.channel rather than the parameter.
        this.channel = channel
        // 安全获取选中的子标签，可能为空
        val tab = getSelectedSubTab()
        // 确定标题文本：优先使用子标签标题，其次使用频道标题
        val title =
            if ("热门标签" == (tab?.channelTitle ?: channel.title)) {
                "标签·${tab?.title}"
            } else {
                // Example: if the resolved title is "热门标签" and the tab title is "Sci-fi", the
                // header reads "标签·Sci-fi"; otherwise it shows the tab's channel title, falling
                // back to the channel title.
                tab?.channelTitle ?: channel.title
            }
        binding.titleView.contentTitle.setTextOrHide(title)

        // 加载背景图
        binding.titleView.tvBg.loadImage(channel.topBgUrl)

        // 先关闭点击效果
        binding.llItemRoot.setClickEffectEnabled(false)
        binding.titleView.contentMore.setClickEffectEnabled(false)
        // Holders are reused, so listeners and click effects from an earlier channel are cleared
        // before new ones are set.
        binding.llItemRoot.setOnClickListener(null)
        binding.titleView.contentMore.setOnClickListener(null)
        binding.titleView.contentMore.isClickable = false

        // 显示换一换/查看全部按钮
        if (hasMultipleSubTabs()) {
            // 特殊频道有多个子标签时，显示换一换按钮，切换子标签
            binding.titleView.contentMore.visibility = View.VISIBLE
            binding.llItemRoot.setClickEffectEnabled(false)
            binding.titleView.contentMore.setClickEffectEnabled(true)
            binding.titleView.authorBookMore.text = context.getString(com.lordarex.mibook.R.string.switch_more)
            binding.titleView.authorBookMoreView.setImageResource(com.lordarex.mibook.R.drawable.icon_bookmall_refresh)
            binding.titleView.contentMore.setOnClickListener {
                // No bound check here; the next getSelectedSubTab call wraps the index.
                selectedTabIndex += 1
                val selectedTab = getSelectedSubTab()
                // 更新标题为子标签的频道标题
                binding.titleView.contentTitle.text = (selectedTab?.channelTitle).toDisplayText()
                // 加载新的子标签数据
                loadBooks(selectedTab)
            }
        } else {
            // Applies only when the switch button is not shown, which includes every ordinary
            // channel.
            if (channel.bottomType == 1) {
                // bottomType=1：显示"查看全部"按钮，点击整项打开列表
                binding.titleView.contentMore.visibility = View.VISIBLE
                binding.titleView.authorBookMore.text = context.getString(com.lordarex.mibook.R.string.cd_more)
                binding.llItemRoot.setClickEffectEnabled(true)
                binding.llItemRoot.setOnClickListener { openCategoryList() }
            } else {
                // 隐藏按钮（bottomType=0 或其他）
                binding.titleView.contentMore.visibility = View.GONE
            }
        }

        // 设置标签（普通频道）
        if (!isSpecialChannel) {
            binding.categoryTagsContainer.visibility = View.VISIBLE
            initTags()
        } else {
            binding.categoryTagsContainer.visibility = View.GONE
        }
        // A special channel already switched away from tab 0 reloads that tab, from its cache or
        // by request. Otherwise the channel's own list is shown and cached on the selected tab.
        if (isSpecialChannel && selectedTabIndex != 0) {
            loadBooks(tab)
        } else {
            showBookList(this.channel?.bookList)
        }
    }

    /**
     * Left empty; all binding happens in bindChannel.
     */
    override fun bindPosition(position: Int) {}

    /**
     * 将已加载的书籍列表保存到当前选中的 SubTab 中
     * 这样切换 Tab 时可以直接使用已加载的数据，避免重复请求
     * */
    private fun saveBookList(books: List<TYBookItem>?) {
        if (books.isNullOrEmpty()) {
            return
        }
        val tab = getSelectedSubTab() ?: return
        // Stores a mutable copy on the selected tab. loadBooks later returns this list directly
        // without a new request.
        tab.bookList = books.toMutableList()
    }
}
