package com.lordarex.libmars.utils.tablayout

/**
 * The mark drawn under the selected tab title.
 */
interface PagerIndicator {
    fun onPageSelected(position: Int)
}
