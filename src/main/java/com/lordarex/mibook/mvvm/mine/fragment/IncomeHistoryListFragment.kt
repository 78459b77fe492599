/*
 * Lists income records in pages of PAGE_SIZE, with subclasses choosing the record type and amount
 * format. reload resets paging, and scrolling to the bottom requests the next page. A refresh
 * replaces the list and later pages append to it.
 */
package com.lordarex.mibook.mvvm.mine.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.libmars.fragment.StrFragment
import com.lordarex.libmars.widget.recyclerview.ViewHolderHelper
import com.lordarex.libmars.widget.recyclerview.adatper.CommonRecycleViewAdapter
import com.lordarex.mibook.R
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.account.response.IncomeRecord
import com.lordarex.mibook.mvvm.base.launchCatching
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService

/**
 * The signed-in user's income records of one type, newest first, page by page as it scrolls.
 */
abstract class IncomeHistoryListFragment : StrFragment() {
    /**
     * Created in onViewCreated; reload and loadPage read it, so they need the view first.
     */
    private lateinit var adapter: CommonRecycleViewAdapter<IncomeRecord>
    /**
     * Zero-based index of the next page to request.
     */
    private var page = 0
    /**
     * Turns false after an empty page and stays false until reload.
     */
    private var hasMore = true

    /**
     * The records' type in the API: "coins" or "money".
     */
    abstract val incomeType: String

    abstract fun formatAmount(amount: Int): String

    override fun getContainerLayoutId(): Int = R.layout.fragment_book_list_channel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container layout must be a RecyclerView, or this cast throws.
        val recyclerView = getContainerView() as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object : CommonRecycleViewAdapter<IncomeRecord>(requireContext(), R.layout.item_income_record) {
            override fun convert(helper: ViewHolderHelper, item: IncomeRecord) {
                // A null title or time shows as empty text.
                helper.setText(R.id.income_record_title, item.title.orEmpty())
                    .setText(R.id.income_record_time, item.createdOn.orEmpty())
                    .setText(R.id.income_record_amount, formatAmount(item.amount))
            }
        }
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only on a downward scroll that reaches the bottom, so upward scrolls never
                // request pages.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadPage()
            }
        })
    }

    override fun loadData() {
        reload()
    }

    /**
     * Sets the refresh flag so the first page replaces the current records instead of appending.
     */
    override fun reload() {
        page = 0
        hasMore = true
        adapter.loadState.isRefresh = true
        loadPage()
    }

    private fun loadPage() {
        val uid = AppProvider.getAccountManager().getUid()
        // Signed out: shows a sign-in tip and sends no request.
        if (uid == null) {
            stopRefresh()
            showEmptyTip("登录后查看收入明细")
            return
        }
        // Stops once paging has ended or tryStartRequest refuses.
        if (!hasMore || !tryStartRequest()) return
        // The full loading tip appears only for an empty list, so appended pages don't hide the
        // shown records.
        if (adapter.size == 0) showLoadingTip("")
        viewLifecycleOwner.lifecycleScope.launchCatching({
            val records = RetrofitManager.getInstance().getService(ApiService::class.java)
                .getIncomeRecords(uid, incomeType, page, PAGE_SIZE).requireData().orEmpty()
            stopRefresh()
            if (records.isEmpty()) {
                hasMore = false
                // On a refresh an empty page clears the old records, so page 0 with no data leaves
                // the empty tip.
                if (adapter.loadState.isRefresh) adapter.refresh(records)
                if (adapter.size == 0) showEmptyTip("暂无记录") else showLoadFinish()
                return@launchCatching
            }
            if (adapter.loadState.isRefresh) adapter.refresh(records) else adapter.append(records)
            // Advances only after success: 20 records from page 0 make the next request page 1.
            page++
            showLoadFinish()
        }) {
            // page and hasMore stay unchanged, so the next scroll retries the same page.
            stopRefresh()
            showErrorTip(it)
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
