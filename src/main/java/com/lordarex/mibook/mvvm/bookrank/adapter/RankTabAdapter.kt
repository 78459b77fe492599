/*
 * Builds a scaling title view for each sub tab for a tab indicator and forwards a tap on a title
 * to one listener, with that title's index.
 */
package com.lordarex.mibook.mvvm.bookrank.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.lordarex.libmars.utils.tablayout.NavigatorAdapter
import com.lordarex.libmars.utils.tablayout.PagerTitleView
import com.lordarex.libmars.utils.tablayout.ScaleTransitionPagerTitleView
import com.lordarex.mibook.R
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel

/**
 * The titles of a rank channel's sub tabs; a tap reports the tab.
 */
class RankTabAdapter(private val subTabs: List<YWBookChannel.SubTab>) : NavigatorAdapter() {
    /**
     * Null until it is set, so taps before then are ignored.
     */
    private var listener: OnTabSelectedListener? = null

    interface OnTabSelectedListener {
        fun onTabSelected(view: android.view.View, index: Int)
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    override fun getCount(): Int = subTabs.size

    override fun getTitleView(context: Context, index: Int): PagerTitleView {
        // The index is captured per view, so each title reports its own position.
        return ScaleTransitionPagerTitleView(context, true).apply {
            text = subTabs[index].title
            textSize = 15f
            maxScale = 1.1f
            // The padding is in pixels, as setPadding takes it.
            setPadding(24, 0, 24, 0)
            // Unselected titles use the third text colour and the selected title the primary one.
            normalColor = ContextCompat.getColor(context, R.color.theme_color_text_thirdly)
            selectedColor = ContextCompat.getColor(context, R.color.theme_color_text_primary)
            setOnClickListener { listener?.onTabSelected(it, index) }
        }
    }
}
