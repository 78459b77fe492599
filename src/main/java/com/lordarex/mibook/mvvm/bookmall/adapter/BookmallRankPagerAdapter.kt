/*
 * Shows a ranked book list as horizontal pages. submitBooks splits the flat list into pages of
 * pageSize books, and an AsyncListDiffer diffs those pages. Each ViewHolder fills one page by
 * inflating book rows into its root layout as needed, and rank numbers continue from one page to
 * the next. The adapter also acts as the expose listener: on attach it creates a
 * RecyclerViewExposeManager that calls onItemExpose for a page, which reports that page's books,
 * and on detach it drops the manager so the next attach builds a new one.
 */
package com.lordarex.mibook.mvvm.bookmall.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.mibook.R
import com.lordarex.mibook.application.BookEventManager
import com.lordarex.mibook.databinding.ItemRankBookBinding
import com.lordarex.mibook.databinding.ItemRankPageBinding
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.mvvm.utils.RecyclerViewExposeManager
import com.lordarex.mibook.utils.BookNavigator

class BookmallRankPagerAdapter(
    private val pageSize: Int = 4,
    private val endPadding: Int
) : RecyclerView.Adapter<BookmallRankPagerAdapter.ViewHolder>(), RecyclerViewExposeManager.OnItemExposeListener {

    private var exposeManager: RecyclerViewExposeManager? = null

    /**
     * Each diffed item is a whole page (a list of books), not a single book.
     */
    private val differ: AsyncListDiffer<List<TYBookItem>> =
        AsyncListDiffer(this, object : DiffUtil.ItemCallback<List<TYBookItem>>() {
            override fun areItemsTheSame(
                oldItem: List<TYBookItem>,
                newItem: List<TYBookItem>
            ): Boolean {
                // Pages count as the same item only when the lists are equal, so any change in a
                // page's books makes it a new item rather than a content change.
                return oldItem == newItem
            }
            override fun areContentsTheSame(
                oldItem: List<TYBookItem>,
                newItem: List<TYBookItem>
            ): Boolean {
                // Contents match only if both pages have the same length and, at each position,
                // the same bookId and title; other fields such as coverUrl are not compared, so a
                // change only there does not count as a content change.
                if (oldItem.count() != newItem.count()) return false
                oldItem.forEachIndexed { index, oldBook ->
                    val newBook = newItem[index]
                    if (oldBook.bookId != newBook.bookId || oldBook.title != newBook.title) {
                        return false
                    }
                }
                return true
            }
        })

    override fun onItemExpose(position: Int, recyclerView: RecyclerView?) {
        // A position outside the current list, for example one reported after a shorter list was
        // submitted, is ignored.
        val books = differ.currentList.getOrNull(position) ?: return
        // Reporting is skipped only when every book on the page is already marked exposed;
        // otherwise every book on the page is reported, including those already marked.
        if (books.all { it.isExposed }) {
            return
        }
        books.forEach {
            BookEventManager.reportBookExpose(it)
        }
    }

    inner class ViewHolder(val binding: ItemRankPageBinding) : RecyclerView.ViewHolder(binding.root) {

        private val context: Context = binding.root.context

        /**
         * Row bindings are kept across binds so rows can be reused. The list only grows: rows
         * beyond the current page are removed from the layout but stay in this list.
         */
        private val bookBindings: MutableList<ItemRankBookBinding> = mutableListOf()

        private fun onBookClick(holder: ViewHolder, book: TYBookItem, view: View) {
            val activity = holder.context as? Activity ?: return
            // 书籍详情
            BookNavigator.openBook(activity, book)
        }

        fun bindBooks(books: List<TYBookItem>, currentPageIndex: Int) {
            books.forEachIndexed { index, book ->
                val bookBinding = if (index < bookBindings.size) {
                    bookBindings[index]
                } else {
                    val viewBinding = ItemRankBookBinding.inflate(LayoutInflater.from(context), binding.root, false)
                    bookBindings.add(viewBinding)
                    viewBinding
                }

                // Rank counts across pages: with pageSize 4, page 2 and index 1, the rank is 4 * 2
                // + 1 + 1 = 10.
                val rank = pageSize * currentPageIndex + index + 1
                bookBinding.bsRankIndex.text = "$rank"
                // 排名颜色
                val rankColor = if (currentPageIndex == 0 && index <= 2) {
                    com.lordarex.theme.R.color.general_color_bonus_red
                } else {
                    com.lordarex.theme.R.color.theme_color_text_thirdly
                }
                bookBinding.bsRankIndex.setTextColorById(rankColor)

                bookBinding.bookCover.setCover(book.coverUrl)
                // 书名
                bookBinding.bsRankBookName.text = book.title.orEmpty().toDisplayText()
                // 标签
                bookBinding.bsRankBookCategory.text = book.recTitle.orEmpty().toDisplayText()
                // 点击打开书籍
                bookBinding.root.setOnClickListener { view -> onBookClick(this, book, view) }

                // A row has no parent when it is newly inflated or when an earlier, shorter page
                // removed it, so it is attached again here; rows that are still attached keep
                // their place.
                if (bookBinding.root.parent == null) {
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop, endPadding, binding.root.paddingBottom)
                    binding.root.addView(bookBinding.root, layoutParams)
                }
            }

            // Rows left over from a longer page are detached. For example, with 4 rows cached and
            // only 2 books on this page, rows 3 and 4 are removed.
            if (books.size < bookBindings.size) {
                val noNeeds = bookBindings.subList(books.size, bookBindings.size)
                noNeeds.forEach {
                    binding.root.removeView(it.root)
                }
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemRankPageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The page position is stored as a tag on the item view.
        holder.itemView.setTag(R.id.viewPager2_position, position)
        holder.bindBooks(differ.currentList[position], position)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only one manager is created per attachment, and onDetachedFromRecyclerView clears it.
        if (null == exposeManager) {
            exposeManager = RecyclerViewExposeManager().also {
                it.attachToRecyclerView(recyclerView, this)
            }
        }

        // 禁用嵌套滚动
        recyclerView.isNestedScrollingEnabled = false

        // 水平渐隐边缘
        recyclerView.setHorizontalFadingEdgeEnabled(true)
        recyclerView.setFadingEdgeLength(CommonProvider.getDisplayMetricsManager().dpToPx(12f))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        exposeManager?.detach()
        exposeManager = null
    }

    fun submitBooks(books: List<TYBookItem>?) {
        // Ten books with pageSize 4 become pages of 4, 4 and 2. A null list gives null pages,
        // which clears the adapter. pageSize must be positive, or chunked throws.
        val pages = books?.chunked(pageSize)
        differ.submitList(pages)
        // Asks the expose manager to check exposure again after a new list is submitted; nothing
        // happens when the adapter is not attached.
        exposeManager?.refreshExposure(true)
    }

}
