/*
 * Holds one RecyclerView and its listener once attachToRecyclerView is called. A resting scroll or
 * a newly attached child requests a scan, which is posted to the list and reports unreported
 * positions that are at least half visible. detach unhooks both listeners and forgets what was
 * reported.
 */
package com.lordarex.mibook.mvvm.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells the listener of each item that shows at least half of its area in the list, once until
 * refreshExposure(true) starts over.
 */
class RecyclerViewExposeManager {
    private var recyclerView: RecyclerView? = null
    private var listener: OnItemExposeListener? = null
    /**
     * Adapter positions, not views, so a recycled view showing a new item is reported again.
     */
    private val exposed = HashSet<Int>()
    /**
     * Reused for each child's visible area on every scan.
     */
    private val rect = Rect()

    interface OnItemExposeListener {
        fun onItemExpose(position: Int, recyclerView: RecyclerView?)
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Frames mid-scroll are skipped; only a resting list is scanned.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) refreshExposure(false)
        }
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            refreshExposure(false)
        }

        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    fun attachToRecyclerView(recyclerView: RecyclerView, listener: OnItemExposeListener) {
        this.recyclerView = recyclerView
        this.listener = listener
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    /**
     * Reports the visible items not reported yet; force reports every visible item again.
     */
    fun refreshExposure(force: Boolean) {
        val rv = recyclerView ?: return
        if (force) exposed.clear()
        // Removing a pending scan before posting keeps at most one queued.
        rv.removeCallbacks(scan)
        rv.post(scan)
    }

    private val scan = Runnable {
        val rv = recyclerView ?: return@Runnable
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val position = rv.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position in exposed) continue
            // Long products avoid Int overflow. For example, a 100x200 child with 100x100 visible
            // gives 10000*2 = 20000 >= 20000, so exactly half counts.
            if (child.getLocalVisibleRect(rect) && rect.width().toLong() * rect.height() * 2 >= child.width.toLong() * child.height) {
                exposed.add(position)
                listener?.onItemExpose(position, rv)
            }
        }
    }

    fun detach() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView?.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView = null
        listener = null
        exposed.clear()
    }
}
