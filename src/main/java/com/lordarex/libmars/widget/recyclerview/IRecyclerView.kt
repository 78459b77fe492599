/*
 * Wraps any adapter it is given in an inner adapter. That adapter adds two fixed rows in front, an
 * empty refresh view and a vertical container of added headers, and the load-more footer at the
 * end. Inner positions are therefore shifted by 2. A scroll listener asks the load-more listener
 * for more when the user scrolls down, the list cannot scroll further and the footer status is
 * GONE. Inserts or a full change from the inner adapter turn a LOADING footer back to GONE.
 */
package com.lordarex.libmars.widget.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * A list with two rows before its items (the refresh header and the added header views) and a
 * load-more footer after them; reaching the end while the footer is idle asks for more.
 */
class IRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    /**
     * A plain empty view that fills position 0.
     */
    private val refreshHeader = View(context)
    private val headerContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val loadMoreFooter = LoadMoreFooterView(context)
    private var onLoadMoreListener: OnLoadMoreListener? = null

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 limits this to downward scrolling. While the status stays GONE, each such
                // event at the end asks again; setting LOADING or THE_END through
                // setLoadMoreStatus stops the requests.
                if (dy > 0 && !canScrollVertically(1) && loadMoreFooter.status == LoadMoreFooterView.Status.GONE) {
                    onLoadMoreListener?.onLoadMore(loadMoreFooter)
                }
            }
        })
    }

    /**
     * New items end a load that is showing, so the end of the list can ask for more again.
     */
    private fun loadDone() {
        // Only LOADING is reset, so THE_END stays until the caller changes it.
        if (loadMoreFooter.status == LoadMoreFooterView.Status.LOADING) {
            loadMoreFooter.status = LoadMoreFooterView.Status.GONE
        }
    }

    fun addHeaderView(view: View) {
        // All headers share the one container row, so any number of them still take only position
        // 1.
        headerContainer.addView(view)
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        onLoadMoreListener = listener
    }

    fun setLoadMoreStatus(status: LoadMoreFooterView.Status) {
        loadMoreFooter.status = status
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // A null adapter is passed on as null; otherwise the cast lets the wrapper hand the base
        // ViewHolder type to the inner adapter.
        @Suppress("UNCHECKED_CAST")
        super.setAdapter(adapter?.let { WrapperAdapter(it as Adapter<ViewHolder>) })
    }

    /**
     * Marks the three fixed rows so that onBindViewHolder skips them.
     */
    private class FixedHolder(view: View) : ViewHolder(view)

    /**
     * The items of the wrapped adapter between the two leading rows and the footer.
     */
    @SuppressLint("NotifyDataSetChanged")
    private inner class WrapperAdapter(private val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        init {
            // Forwards each inner change to the outer list with positions shifted by 2.
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() {
                    loadDone()
                    notifyDataSetChanged()
                }

                // An inner change at 0 becomes an outer change at 2.
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart + 2, itemCount)

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    loadDone()
                    notifyItemRangeInserted(positionStart + 2, itemCount)
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart + 2, itemCount)

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyItemMoved(fromPosition + 2, toPosition + 2)
            })
        }

        /**
         * Three rows are added: the two leading rows and the footer. An empty inner adapter still
         * gives 3 rows.
         */
        override fun getItemCount(): Int = inner.itemCount + 3

        /**
         * With 5 inner items the count is 8: positions 0 and 1 are the leading rows, 2 to 6 are
         * inner items 0 to 4, and 7 is the footer.
         */
        override fun getItemViewType(position: Int): Int = when (position) {
            0 -> TYPE_REFRESH_HEADER
            1 -> TYPE_HEADER
            // Checked after 0 and 1, so with an empty inner adapter the footer is position 2.
            itemCount - 1 -> TYPE_FOOTER
            else -> inner.getItemViewType(position - 2)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
            // Each fixed row reuses a single view instance, so detached takes it out of any
            // earlier parent before a new holder holds it.
            TYPE_REFRESH_HEADER -> FixedHolder(refreshHeader.detached())
            TYPE_HEADER -> FixedHolder(headerContainer.detached())
            TYPE_FOOTER -> FixedHolder(loadMoreFooter.detached())
            else -> inner.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Inner rows are bound with the position shifted back by 2.
            if (holder !is FixedHolder) inner.onBindViewHolder(holder, position - 2)
        }

        private fun View.detached(): View {
            (parent as? ViewGroup)?.removeView(this)
            // Replaces any earlier params with full-width, wrap-height RecyclerView params.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            return this
        }
    }

    companion object {
        /**
         * Fixed types come from the bottom of the Int range; an inner view type equal to one of
         * them would be treated as a fixed row.
         */
        private const val TYPE_REFRESH_HEADER = Int.MIN_VALUE
        private const val TYPE_HEADER = Int.MIN_VALUE + 1
        private const val TYPE_FOOTER = Int.MIN_VALUE + 2
    }
}
