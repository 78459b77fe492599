/*
 * Splits a book list into pages of pageSize rows each. When RecyclerViewExposeManager reports a
 * page as seen, each book on that page is reported as exposed. setBooks rebuilds the pages and
 * asks the expose manager to recheck exposure; that manager only exists between attach and detach.
 * Each holder reuses its row bindings across binds instead of inflating new rows.
 */
package com.lordarex.mibook.mvvm.bookmall.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.libmars.extensions.showText
import com.lordarex.libsupport.StringUtils
import com.lordarex.mibook.R
import com.lordarex.mibook.application.BookEventManager
import com.lordarex.mibook.databinding.ItemBookmallListBookBinding
import com.lordarex.mibook.databinding.ItemRankPageBinding
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.mvvm.utils.RecyclerViewExposeManager
import com.lordarex.mibook.utils.BookNavigator

/**
 * Pages of pageSize book rows for a ViewPager2; endPadding is the room left of the next page.
 */
class BookmallListScrollPagerAdapter(
    private val pageSize: Int,
    private val endPadding: Int
) : RecyclerView.Adapter<BookmallListScrollPagerAdapter.ViewHolder>(), RecyclerViewExposeManager.OnItemExposeListener {
    private var pages: List<List<TYBookItem>> = emptyList()
    private var exposeManager: RecyclerViewExposeManager? = null

    override fun onItemExpose(position: Int, recyclerView: RecyclerView?) {
        // getOrNull stops a stale position from throwing after the page list has shrunk. Each book
        // on the page is reported once per call.
        pages.getOrNull(position)?.forEach { BookEventManager.reportBookExpose(it) }
    }

    class ViewHolder(val binding: ItemRankPageBinding) : RecyclerView.ViewHolder(binding.root) {
        private val rows = mutableListOf<ItemBookmallListBookBinding>()

        fun bindBooks(books: List<TYBookItem>, endPadding: Int) {
            val page = binding.llPage
            // Only the right padding is replaced by endPadding.
            page.setPadding(page.paddingLeft, page.paddingTop, endPadding, page.paddingBottom)
            books.forEachIndexed { index, book ->
                val row = rows.getOrNull(index)
                    ?: ItemBookmallListBookBinding.inflate(LayoutInflater.from(page.context), page, false).also { rows.add(it) }
                row.bookCover.setCover(book.coverUrl)
                row.tvBookName.showText(book.title)
                row.tvBookIntro.showText(StringUtils.formatText(book.intro))
                row.root.setOnClickListener {
                    (it.context as? Activity)?.let { activity -> BookNavigator.openBook(activity, book) }
                }
                // Rows detached for a shorter page are kept and added back for a longer one.
                if (row.root.parent == null) {
                    page.addView(row.root, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
            // Rows past this page's length are detached from the page but stay in rows. For
            // example, a holder bound to 3 books and then to 1 drops rows 1 and 2 from the page.
            // Bound to 3 books again, it re-adds them after row 0, in order.
            rows.drop(books.size).forEach { page.removeView(it.root) }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setBooks(books: List<TYBookItem>?) {
        // chunked leaves a shorter last page: 7 books with pageSize 3 make pages of 3, 3 and 1.
        // Null gives no pages, and a pageSize of 0 or less makes chunked throw.
        pages = books?.chunked(pageSize) ?: emptyList()
        notifyDataSetChanged()
        // Before the adapter is attached, exposeManager is null and this step is skipped.
        exposeManager?.refreshExposure(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemRankPageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.setTag(R.id.viewPager2_position, position)
        holder.bindBooks(pages[position], endPadding)
    }

    override fun getItemCount(): Int = pages.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        exposeManager = RecyclerViewExposeManager().also { it.attachToRecyclerView(recyclerView, this) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        exposeManager?.detach()
        exposeManager = null
    }
}
