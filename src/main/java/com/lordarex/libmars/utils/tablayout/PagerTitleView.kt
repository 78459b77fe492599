package com.lordarex.libmars.utils.tablayout

/**
 * One tab title; it changes its look when its tab is selected or left.
 */
interface PagerTitleView {
    fun onSelected(index: Int, totalCount: Int)

    fun onDeselected(index: Int, totalCount: Int)
}
