package com.lordarex.mibook.mvvm.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of a ViewPager2 from a list of fragments, hosted by a fragment or an activity; a fragment
 * keeps its page when the list is reordered.
 */
class ViewPager2Adapter : FragmentStateAdapter {
    private val fragments: List<Fragment>

    constructor(host: Fragment, fragments: List<Fragment>) : super(host) {
        this.fragments = fragments
    }

    constructor(host: FragmentActivity, fragments: List<Fragment>) : super(host) {
        this.fragments = fragments
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    override fun containsItem(itemId: Long): Boolean = fragments.any { System.identityHashCode(it).toLong() == itemId }
}
