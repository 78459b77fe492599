package com.lordarex.libmars.utils.tablayout

/**
 * Selects tabs of a MagicIndicator that is not driven by a pager.
 */
class TabIndicatorHelper(private val magicIndicator: MagicIndicator) {

    fun selectTab(index: Int, smooth: Boolean) {
        magicIndicator.onPageSelected(index)
    }
}
