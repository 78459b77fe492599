package com.lordarex.libmars.utils.tablayout

/**
 * What a MagicIndicator shows: it follows the pages' selection and scrolling.
 */
interface Navigator {
    fun onPageSelected(position: Int)

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageScrollStateChanged(state: Int)
}
