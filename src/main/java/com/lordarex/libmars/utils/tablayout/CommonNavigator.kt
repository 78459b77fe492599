/*
 * Rebuilds its whole view tree from the adapter whenever the adapter, the margin or the left
 * padding changes. A build puts the title views in a horizontal LinearLayout, wraps it in a
 * HorizontalScrollView unless adjust mode is on, and stacks the adapter's indicator on top. It
 * then re-selects the index selected before the rebuild. onPageSelected moves the selected look
 * from the old title to the new one and tells the indicator; scroll callbacks do nothing.
 * isAdjustMode is read only during a build, and changing it alone does not rebuild.
 */
package com.lordarex.libmars.utils.tablayout

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/**
 * A row of titles from its adapter, scrolling sideways, or sharing the width equally in adjust
 * mode; the selected title (the first one until the pages select another) and the indicator follow
 * the pages.
 */
class CommonNavigator(context: Context?) : FrameLayout(context!!), Navigator {
    /**
     * Replaced on every build; readable from outside, settable only here.
     */
    var titleContainer: LinearLayout? = null
        private set
    private var indicator: PagerIndicator? = null
    /**
     * Kept across rebuilds; it starts at 0, so the first build selects the first title.
     */
    private var selectedIndex = 0
    private var marginHorizontal = 0
    private var leftPadding = 0
    var isAdjustMode = false

    var adapter: NavigatorAdapter? = null
        set(value) {
            field = value
            // Assigning the adapter builds at once, so isAdjustMode must be set before it to take
            // effect.
            build()
        }

    fun setMarginHorizontal(margin: Int) {
        marginHorizontal = margin
        build()
    }

    fun setLeftPadding(padding: Int) {
        leftPadding = padding
        build()
    }

    fun notifyDataSetChanged() {
        build()
    }

    private fun build() {
        // Removes the previous scroll view, container and indicator; with a null adapter the
        // navigator stays empty.
        removeAllViews()
        val adapter = adapter ?: return
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(leftPadding, 0, 0, 0)
        }
        for (i in 0 until adapter.getCount()) {
            val title = adapter.getTitleView(context, i)
            val params = if (isAdjustMode) {
                LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            } else {
                LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            }
            // Each title gets the margin on both sides, so neighbours sit twice the margin apart.
            params.marginStart = marginHorizontal
            params.marginEnd = marginHorizontal
            container.addView(title as View, params)
            // Every title starts deselected; the selection is applied at the end of the build.
            title.onDeselected(i, adapter.getCount())
        }
        titleContainer = container
        if (isAdjustMode) {
            addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else {
            addView(HorizontalScrollView(context).apply {
                isHorizontalScrollBarEnabled = false
                addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        indicator = adapter.getIndicator(context)?.also {
            // Added after the titles, so the indicator is drawn above them across the whole
            // navigator.
            addView(it as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        val selected = selectedIndex
        // Resetting to -1 stops onPageSelected from skipping the old index as already selected. If
        // index 2 was selected, it is reset to -1 and title 2 is then selected again. If the new
        // adapter has fewer titles, the call returns early and selectedIndex stays -1.
        selectedIndex = -1
        if (selected >= 0) onPageSelected(selected)
    }

    override fun onPageSelected(position: Int) {
        val container = titleContainer ?: return
        // A repeated or out-of-range position changes nothing.
        if (position == selectedIndex || position !in 0 until container.childCount) return
        // After a rebuild selectedIndex is -1; getChildAt(-1) gives null, and the as? cast then
        // skips the deselect call.
        val count = container.childCount
        (container.getChildAt(selectedIndex) as? PagerTitleView)?.onDeselected(selectedIndex, count)
        (container.getChildAt(position) as? PagerTitleView)?.onSelected(position, count)
        selectedIndex = position
        indicator?.onPageSelected(position)
    }

    /**
     * Scroll progress is unused; titles and indicator change only on selection.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
