/*
 * Loads the rank channel of one tid, fills a row of rank types and a row of the chosen type's
 * categories, then pages that type and category's ranked books into a list. loadRanks runs when
 * the page is first shown and ends with loadBooks(true). Each tap on a type or category refreshes,
 * and scrolling to the end loads more. A request counter lets only the newest books request touch
 * the screen. The companion puts a male and a female copy of this page in a pager.
 */
package com.lordarex.mibook.mvvm.bookrank.fragment

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.lordarex.libcomm.parser.ErrorResult
import com.lordarex.libmars.utils.SectionsPagerAdapter
import com.lordarex.libmars.utils.tablayout.MagicIndicator
import com.lordarex.libmars.utils.tablayout.TabIndicatorBuilder
import com.lordarex.libmars.widget.recyclerview.LoadMoreFooterView
import com.lordarex.libmars.widget.recyclerview.LoadingTip
import com.lordarex.libmars.widget.recyclerview.OnLoadMoreListener
import com.lordarex.mibook.R
import com.lordarex.mibook.activity.book.BookRankActivity
import com.lordarex.mibook.databinding.FragmentRankListBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.base.BaseMVVMFragment
import com.lordarex.mibook.mvvm.base.DefaultViewModel
import com.lordarex.mibook.mvvm.base.launchCatching
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService
import com.lordarex.mibook.mvvm.ui.adapter.TagsAdapter
import com.lordarex.mibook.ui.adapter.TYBookItemListAdapter

/**
 * The ranks of one mall tab (tid): a row of rank types, a row of their categories and the ranked
 * books, page by page; choosing a rank type or a category reloads the list.
 */
class RankListFragment : BaseMVVMFragment<FragmentRankListBinding, DefaultViewModel>() {
    private val rankTypesAdapter = TagsAdapter.builder().build()
    private val categoriesAdapter = TagsAdapter.builder().build()
    private lateinit var booksAdapter: TYBookItemListAdapter
    private var rankChannel: YWBookChannel? = null
    private var page = 0
    /**
     * Raised on each books request. A response whose number no longer matches has been overtaken
     * and is dropped.
     */
    private var booksRequest = 0
    /**
     * Blocks a second load-more while a request runs. Refreshes go ahead regardless.
     */
    private var booksLoading = false
    /**
     * The same object is handed to booksAdapter, so the rank name set in showCategories reaches
     * the rows.
     */
    private val rankInfo = BookRankActivity.RankInfo()

    private val api: ApiService
        get() = RetrofitManager.getInstance().getService(ApiService::class.java)

    override fun initView(savedInstanceState: Bundle?) {
        bindingUi.rvRankTypes.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        bindingUi.rvRankTypes.adapter = rankTypesAdapter
        bindingUi.rvCategories.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        bindingUi.rvCategories.adapter = categoriesAdapter
        booksAdapter = TYBookItemListAdapter(requireActivity())
        // Reset for each new view, because a request from an earlier view dies with that view's
        // lifecycle scope and never clears the flag.
        booksLoading = false
        booksAdapter.setShowRank(true)
        booksAdapter.setRankInfo(rankInfo)
        bindingUi.rvBooks.layoutManager = LinearLayoutManager(context)
        bindingUi.rvBooks.adapter = booksAdapter
        bindingUi.rvBooks.setOnLoadMoreListener(OnLoadMoreListener { loadBooks(false) })
        // Until the ranks arrive there is nothing to page, so a retry fetches the ranks. After
        // that it reloads the first page of books.
        bindingUi.loadingTip.setOnReloadListener { if (rankChannel == null) loadRanks() else loadBooks(true) }
        rankTypesAdapter.setOnTagClickListener(object : TagsAdapter.OnTagClickListener {
            override fun onTagClick(tag: String?, position: Int) {
                // Categories are refreshed first so that the books request reads the new type's
                // chosen category. The current category is kept if the new type has it.
                showCategories()
                loadBooks(true)
            }
        })
        categoriesAdapter.setOnTagClickListener(object : TagsAdapter.OnTagClickListener {
            override fun onTagClick(tag: String?, position: Int) {
                loadBooks(true)
            }
        })
    }

    override fun onLazyLoad() {
        loadRanks()
    }

    private fun selectedRank(): YWBookChannel.SubTab? = rankChannel?.subtabs?.getOrNull(rankTypesAdapter.selectedPosition)

    /**
     * The chosen rank type's categories; preferred (by default the chosen category) is chosen where
     * the type has it.
     */
    private fun showCategories(preferred: String? = categoriesAdapter.selectedTag) {
        val categories = selectedRank()?.categories.orEmpty()
        // indexOf gives -1 for a missing tag, and that is raised to 0. With categories [A, B, C],
        // preferring B chooses 1 and preferring X chooses 0.
        categoriesAdapter.setTags(categories, categories.indexOf(preferred).coerceAtLeast(0))
        rankInfo.rankName = selectedRank()?.title
    }

    private fun loadRanks() {
        bindingUi.loadingTip.setLoadingTip(LoadingTip.LoadStatus.Loading)
        viewLifecycleOwner.lifecycleScope.launchCatching({
            val channel = api.getRanks(requireArguments().getInt(ARG_TID)).requireData()
            rankChannel = channel
            val subTabs = channel?.subtabs.orEmpty()
            // The sub tab whose ext matches the argument starts chosen. With no match,
            // indexOfFirst gives -1 and the first tab is chosen.
            val initial = subTabs.indexOfFirst { it.ext == requireArguments().getString(ARG_EXT) }.coerceAtLeast(0)
            rankTypesAdapter.setTags(subTabs.map { it.title }, initial)
            // With no category argument an empty string is preferred, which falls back to the
            // first category unless a category is itself empty.
            showCategories(preferred = requireArguments().getString(ARG_CATEGORY) ?: "")
            loadBooks(true)
        }) {
            showError(it)
        }
    }

    private fun loadBooks(refresh: Boolean) {
        val channel = rankChannel ?: return
        if (!refresh && booksLoading) return
        // For example, a refresh while page 2 is loading raises the counter from 2 to 3, so the
        // page-2 answer, checked against 3, is thrown away.
        val request = ++booksRequest
        booksLoading = true
        if (refresh) {
            page = 0
            booksAdapter.loadState.isRefresh = true
            // The full-screen loading tip appears only over an empty list. Otherwise the old rows
            // stay visible until new ones arrive.
            if (booksAdapter.size == 0) bindingUi.loadingTip.setLoadingTip(LoadingTip.LoadStatus.Loading)
        } else {
            bindingUi.rvBooks.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING)
        }
        viewLifecycleOwner.lifecycleScope.launchCatching({
            val books = api.getBooks(channel.mcid, null, selectedRank()?.ext, categoriesAdapter.selectedTag,
                null, page, PAGE_SIZE, 0).requireData().orEmpty()
            if (request != booksRequest) return@launchCatching
            booksLoading = false
            // Empty is shown only when a refresh returns no books.
            bindingUi.loadingTip.setLoadingTip(if (refresh && books.isEmpty()) LoadingTip.LoadStatus.Empty else LoadingTip.LoadStatus.Finish)
            if (refresh) booksAdapter.refresh(books) else booksAdapter.append(books)
            if (refresh) bindingUi.rvBooks.scrollToPosition(0)
            // page counts the pages received, so the next load-more asks for the one after. A page
            // with fewer than PAGE_SIZE books, say 7 of 10, marks the end.
            page++
            bindingUi.rvBooks.setLoadMoreStatus(if (books.size < PAGE_SIZE) LoadMoreFooterView.Status.THE_END else LoadMoreFooterView.Status.GONE)
        }) {
            if (request != booksRequest) return@launchCatching
            booksLoading = false
            bindingUi.rvBooks.setLoadMoreStatus(LoadMoreFooterView.Status.GONE)
            // A failed load-more on a filled list only hides the footer and keeps the rows. The
            // error screen replaces the list only on a refresh or when nothing is shown.
            if (booksAdapter.size == 0 || refresh) showError(it)
        }
    }

    private fun showError(error: ErrorResult) {
        bindingUi.loadingTip.setLoadingTip(LoadingTip.LoadStatus.NetworkError)
        bindingUi.loadingTip.setTips(error.errorMsg)
    }

    companion object {
        private const val ARG_TID = "tid"
        private const val ARG_EXT = "ext"
        private const val ARG_CATEGORY = "category"
        const val PAGE_SIZE = 10

        fun newInstance(tid: Int, ext: String? = null, category: String? = null): RankListFragment {
            return RankListFragment().apply { arguments = bundleOf(ARG_TID to tid, ARG_EXT to ext, ARG_CATEGORY to category) }
        }

        /**
         * A male and a female page of ranks in pager, with their tabs in indicator, opened at the
         * reader's gender.
         */
        fun setupGenderPages(context: Context, fragmentManager: FragmentManager, pager: ViewPager, indicator: MagicIndicator,
                             ext: String? = null, category: String? = null) {
            val titles = listOf(context.getString(R.string.male), context.getString(R.string.female))
            // Each page is its own fragment, with tid 1 under the male title and tid 2 under the
            // female title, and both share ext and category.
            pager.adapter = SectionsPagerAdapter(fragmentManager, listOf(
                SectionsPagerAdapter.Section().setTitle(titles[0]).setFragment(newInstance(1, ext, category)),
                SectionsPagerAdapter.Section().setTitle(titles[1]).setFragment(newInstance(2, ext, category))
            ))
            // A tap on a tab moves the pager, and the listener below moves the indicator on a
            // swipe, which keeps the two in step.
            TabIndicatorBuilder.setupTabs(context, indicator, titles, 1.1f, true) {
                pager.currentItem = it
            }
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    indicator.onPageSelected(position)
                }
            })
            // A gender of 2 opens the female page, and any other value opens the male one.
            val page = if (AppProvider.getUserManager().getGender() == 2) 1 else 0
            pager.currentItem = page
            // Setting currentItem to the page already shown fires no page change, so the indicator
            // is updated directly as well.
            indicator.onPageSelected(page)
        }
    }
}
