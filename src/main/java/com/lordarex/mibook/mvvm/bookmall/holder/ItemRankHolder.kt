/*
 * Binds one ranked-books section of the book mall list: a title, an optional row of sub-tabs, a
 * row of category tags and a paged grid of books. bindChannel stores the channel and calls
 * setupChannel. setupChannel returns to the first tab, gives each sub-tab an empty per-category
 * cache and shows the channel's own books. Tab and tag selections update tabIndex or the tab's
 * tagIndex and then call loadBooks, which either shows cached books or asks the view model for a
 * fresh page. showBooks fills the pager and writes the list into the cache slot for the current
 * tab and tag.
 */
package com.lordarex.mibook.mvvm.bookmall.holder

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.libmars.extensions.showText
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.libmars.extensions.loadImage
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libmars.extensions.toParamString
import com.lordarex.libmars.utils.tablayout.CommonNavigator
import com.lordarex.libmars.widget.recyclerview.LoadingTip
import com.lordarex.libsupport.StringUtils
import com.lordarex.mibook.databinding.ItemBookMallTypeRankBinding
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.mvvm.bookmall.adapter.BookmallRankPagerAdapter
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.mibook.mvvm.bookrank.adapter.RankTabAdapter
import com.lordarex.mibook.mvvm.net.request.YWBookChannelBooksParams
import com.lordarex.mibook.mvvm.router.AppRouter
import com.lordarex.mibook.mvvm.ui.adapter.TagsAdapter
import com.lordarex.theme.R
import kotlinx.coroutines.launch

class ItemRankHolder(
    val rankBinding: ItemBookMallTypeRankBinding,
    model: BookMallViewModel?,
    owner: LifecycleOwner,
    parentRecyclerView: RecyclerView?,
) : ItemBaseHolder(rankBinding, model) {
    /**
     * Created on the first non-empty showBooks and reused afterwards, so pager setup runs once per
     * holder.
     */
    private var pagerAdapter: BookmallRankPagerAdapter? = null
    private var tagsAdapter: TagsAdapter? = null
    /**
     * Set by bindChannel; loadBooks reads its mcid and falls back to 1 when no channel is bound.
     */
    internal var channel: YWBookChannel? = null
        private set
    /**
     * Index into subTabs of the selected tab; setupChannel resets it to 0 and the tab listener
     * changes it.
     */
    private var tabIndex: Int = 0
    /**
     * Same list as the bound channel's subtabs, so the per-tag caches written here live on the
     * channel's SubTab objects.
     */
    private var subTabs: List<YWBookChannel.SubTab>? = null

    init {
        rankBinding.viewPagerContainer.parentRecyclerView = parentRecyclerView
        // observeChannelState runs in the owner's lifecycle scope and receives this holder.
        owner.lifecycleScope.launch {
            observeChannelState(owner, model, this@ItemRankHolder)
        }
    }

    private fun setupCategoryTags() {
        val categories = subTabs?.getOrNull(tabIndex)?.categories

        // The layout manager and adapter are created only on the first call because the holder is
        // reused across binds; later calls just replace the tags.
        if (rankBinding.categoryTagsContainer.layoutManager == null) {
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rankBinding.categoryTagsContainer.layoutManager = layoutManager
        }

        if (tagsAdapter == null) {
            tagsAdapter = TagsAdapter.builder().build()
            tagsAdapter?.setOnTagClickListener(object : TagsAdapter.OnTagClickListener {
                override fun onTagClick(content: String?, position: Int) {
                    // The tag index must be stored before loadBooks reads it through
                    // currentTagIndex.
                    setSubTabTagIndex(position)
                    loadBooks()
                }
            })
            rankBinding.categoryTagsContainer.adapter = tagsAdapter
        }
        tagsAdapter?.setTags(categories, currentTagIndex())
    }

    internal fun showBooks(list: MutableList<TYBookItem>?) {
        // A null or empty list shows the empty state and leaves both the pager and the cache
        // untouched.
        if (list.isNullOrEmpty()) {
            showEmpty(rankBinding.viewPagerContainer, rankBinding.gridItemRankLoadingTip)
            return
        }

        showFinish(rankBinding.viewPagerContainer, rankBinding.gridItemRankLoadingTip)

        if (pagerAdapter == null) {
            val itemHeight = 130.dpToPx()
            pagerAdapter = BookmallRankPagerAdapter(4, itemHeight)
            rankBinding.gridItemRankLoadingTip.buttonOperate.setBackgroundResource(R.drawable.theme_shape_pop_bar_tag_100dp)

            // The pager's more action opens the full rank page through openMoreRank.
            rankBinding.viewPagerContainer.setupPager(pagerAdapter, itemHeight, this::openMoreRank)
        }

        pagerAdapter?.submitBooks(list)
        // Caching after submitting lets loadBooks reuse this list when the same tab and tag are
        // picked again.
        updateSubTabBooks(list)
    }

    /**
     * 将当前加载的数据，与subTab做关联
     */
    fun updateSubTabBooks(it: MutableList<TYBookItem>?) {
        if (it.isNullOrEmpty()) {
            return
        }
        // The whole SubTab in the slot is replaced rather than mutated. For example, with tab 1
        // and tag 2 selected, subTabs[1].subtabs[2] becomes a SubTab holding this list. An
        // out-of-range tag index is ignored.
        subTabs?.getOrNull(tabIndex)?.subtabs?.let { subTabs ->
            val tagIndex = currentTagIndex()
            if (tagIndex in 0..<subTabs.size) {
                subTabs[tagIndex] = YWBookChannel.SubTab(bookList = it)
            }
        }
    }

    fun currentTagIndex(): Int {
        // Falls back to 0 only when there are no sub-tabs or tabIndex is out of range.
        return subTabs?.getOrNull(tabIndex)?.tagIndex ?: 0
    }

    fun getCurrentBookList(): MutableList<TYBookItem>? {
        return subTabs?.getOrNull(tabIndex)?.subtabs?.getOrNull(currentTagIndex())?.bookList
    }

    fun loadBooks() {
        val bookList = getCurrentBookList()
        // A non-empty cache is shown directly, without any request.
        if (bookList.isNullOrEmpty().not()) {
            showBooks(bookList)
        } else {
            // With no sub-tabs, or with tabIndex out of range, nothing is loaded and the view
            // stays as it is.
            val subTab = subTabs?.getOrElse(tabIndex) { null }
            if (subTab != null) {
                val ext = subTab.ext
                val category = tagsAdapter?.selectedTag
                // INVISIBLE rather than GONE keeps the pager's space, so the section does not
                // collapse while the loading tip shows.
                rankBinding.viewPagerContainer.visibility = View.INVISIBLE
                rankBinding.gridItemRankLoadingTip.setLoadingTip(LoadingTip.LoadStatus.Loading)
                rankBinding.gridItemRankLoadingTip.visibility = View.VISIBLE
                rankBinding.gridItemRankLoadingTip.setOnReloadListener {
                    loadBooks()
                }

                // Clearing the pager drops the previous tab's books while the new page is fetched.
                pagerAdapter?.submitBooks(null)
                YWBookChannelBooksParams().apply {
                    this.page = 0
                    this.pageSize = 16
                    this.mcid = channel?.mcid ?: 1
                    this.ext = ext.toParamString()
                    this.category = category.toParamString()
                    // Seed 0 is only a default that the view model's seed replaces; no request is
                    // sent when there is no view model.
                    this.seed = 0

                    this@ItemRankHolder.viewModel?.let {
                        this.seed = it.seed
                        it.loadChannelBooks(this)
                    }
                }
            }
        }
    }

    fun setupChannel(channel: YWBookChannel) {
        // Each bind starts at the first tab, but each SubTab keeps its tagIndex as it stands.
        tabIndex = 0
        subTabs = channel.subtabs
        val subTabs = this.subTabs
        if (!subTabs.isNullOrEmpty()) {
            for (subTab in subTabs) {
                // Each category gets one empty cache slot, which discards books cached by an
                // earlier bind of the same channel.
                subTab.subtabs = MutableList(subTab.categories.size) { YWBookChannel.SubTab() }
            }
            rankBinding.titleView.contentTitle.visibility = View.GONE
            rankBinding.titleView.titleMagicIndicator.visibility = View.VISIBLE
            rankBinding.categoryTagsContainer.visibility = View.VISIBLE
            setupNavigator()
            setupCategoryTags()
        } else {
            rankBinding.titleView.contentTitle.showText(channel.title)
            rankBinding.titleView.titleMagicIndicator.visibility = View.GONE
            rankBinding.categoryTagsContainer.visibility = View.GONE
        }

        // With sub-tabs, the channel's own list is cached under tab 0 and that tab's current tag.
        showBooks(channel.bookList)
    }

    private fun setupNavigator() {
        subTabs?.let {
            // A new tab adapter is built on every bind. Its listener switches the tab, rebuilds
            // the tags for that tab, moves the indicator and loads that tab's books.
            val adapter = RankTabAdapter(it).apply {
                setOnTabSelectedListener(object : RankTabAdapter.OnTabSelectedListener {
                    override fun onTabSelected(view: View, index: Int) {
                        tabIndex = index
                        setupCategoryTags()
                        rankBinding.titleView.titleMagicIndicator.onPageSelected(tabIndex)
                        loadBooks()
                    }
                })
            }
            rankBinding.titleView.titleMagicIndicator.navigator = CommonNavigator(context).apply {
                this.setMarginHorizontal(0)
                this.adapter = adapter
            }
        }
    }

    fun setSubTabTagIndex(index: Int) {
        subTabs?.getOrNull(tabIndex)?.tagIndex = index
    }

    fun openMoreRank() {
        // An ext that cannot be parsed falls back to 100; a missing ext stays null
        val categoryId = runCatching { subTabs?.getOrNull(tabIndex)?.ext?.toInt() }.getOrDefault(100)
        var category = tagsAdapter?.selectedTag
        // The 全部 tag is passed on as no category.
        if (category == "全部") {
            category = null
        }
        // Navigation happens only when a view model is attached.
        viewModel?.let {
            AppRouter.openBookRank(context as? Activity, categoryId, category, "书城-")
        }
    }

    override fun bindChannel(bookChannel: YWBookChannel, position: Int) {
        channel = bookChannel

        bookChannel.let {
            with(rankBinding.titleView) {
                // The title row is hidden when the title is empty; setupChannel then chooses
                // between the plain title and the tab indicator.
                root.visibility = if (StringUtils.isEmpty(it.title)) View.GONE else View.VISIBLE
                contentTitle.text = it.title.toDisplayText()

                tvBg.loadImage(it.topBgUrl)

                contentMore.visibility = View.VISIBLE
                authorBookMore.text = context.getString(com.lordarex.mibook.R.string.whole_rank)
            }
            // Tapping anywhere on the section opens the full rank page, the same as the pager's
            // more action.
            rankBinding.root.setOnClickListener {
                openMoreRank()
            }
            setupChannel(it)
        }
    }

    override fun bindPosition(position: Int) {
    }
}
