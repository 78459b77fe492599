/*
 * Pages books from getBooks into a list, building the query from the fragment's arguments. reload,
 * which loadData calls, restarts at the page in the arguments and marks the next result as a
 * refresh. Scrolling down to the bottom fetches the next page. hasMore ends paging at the first
 * empty page.
 */
package com.lordarex.mibook.mvvm.channel.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.libmars.fragment.StrFragment
import com.lordarex.mibook.R
import com.lordarex.mibook.mvvm.base.launchCatching
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService
import com.lordarex.mibook.ui.adapter.TYBookItemListAdapter

/**
 * A book list of the store, page by page as it scrolls: the books of a channel (mcid, ext), of a
 * tag (tid), of a category, or those that match a keyword.
 */
class BookListChannelFragment : StrFragment() {
    private lateinit var adapter: TYBookItemListAdapter
    private var page = 0
    private var hasMore = true

    override fun getContainerLayoutId(): Int = R.layout.fragment_book_list_channel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, every key below reads as null or 0.
        val args = arguments ?: Bundle()
        val recyclerView = getContainerView() as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = TYBookItemListAdapter(requireActivity())
        adapter.setKeyword(args.getString(ARG_KEYWORD).orEmpty())
        recyclerView.adapter = adapter
        adapter.attachRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returning
                // false means the bottom has been reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadPage()
            }
        })
    }

    override fun loadData() {
        reload()
    }

    override fun reload() {
        // A list can open at a later page. With no argument it starts at 0.
        page = arguments?.getInt(ARG_PAGE) ?: 0
        hasMore = true
        // Marks the coming result as a refresh, so it replaces the rows instead of being appended.
        adapter.loadState.isRefresh = true
        loadPage()
    }

    private fun loadPage() {
        if (!hasMore || !tryStartRequest()) return
        if (adapter.size == 0) showLoadingTip("")
        val args = arguments ?: Bundle()
        viewLifecycleOwner.lifecycleScope.launchCatching({
            // containsKey keeps an absent mcid or tid as null rather than 0. A missing seed is
            // sent as 0.
            val books = RetrofitManager.getInstance().getService(ApiService::class.java).getBooks(
                args.getInt(ARG_MCID).takeIf { args.containsKey(ARG_MCID) }, args.getInt(ARG_TID).takeIf { args.containsKey(ARG_TID) },
                args.getString(ARG_EXT), args.getString(ARG_CATEGORY), args.getString(ARG_KEYWORD),
                page, PAGE_SIZE, args.getInt(ARG_SEED)
            ).requireData().orEmpty()
            stopRefresh()
            if (books.isEmpty()) {
                hasMore = false
                // An empty answer ends paging. An empty list shows the empty tip, and a filled one
                // just finishes.
                if (adapter.size == 0) showEmptyTip("") else showLoadFinish()
                return@launchCatching
            }
            if (adapter.loadState.isRefresh) adapter.refresh(books) else adapter.append(books)
            // page moves on only after books arrive, so a failed page is asked for again.
            page++
            showLoadFinish()
        }) {
            stopRefresh()
            // hasMore stays true after an error, so the next scroll to the bottom retries.
            showErrorTip(it)
        }
    }

    companion object {
        const val ARG_TITLE = "title"
        const val ARG_MCID = "mcid"
        const val ARG_SEED = "seed"
        const val ARG_PAGE = "page"
        const val ARG_EXT = "ext"
        const val ARG_TID = "tid"
        const val ARG_CATEGORY = "category"
        const val ARG_KEYWORD = "keyword"
        const val PAGE_SIZE = 10

        /**
         * Sets only title, mcid, seed, page and ext, so tid, category and keyword stay absent.
         */
        fun newInstance(title: String?, mcid: Int, seed: Int, pageIndex: Int, ext: String?): BookListChannelFragment {
            return BookListChannelFragment().apply {
                arguments = bundleOf(ARG_TITLE to title, ARG_MCID to mcid, ARG_SEED to seed, ARG_PAGE to pageIndex, ARG_EXT to ext)
            }
        }
    }
}
