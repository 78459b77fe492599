package com.lordarex.mibook.mvvm.homepage.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.lordarex.libmars.utils.SectionsPagerAdapter
import com.lordarex.libmars.utils.tablayout.TabIndicatorBuilder
import com.lordarex.mibook.R
import com.lordarex.mibook.databinding.ActivityBookRankBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.base.BaseMVVMFragment
import com.lordarex.mibook.mvvm.base.DefaultViewModel
import com.lordarex.mibook.mvvm.bookrank.fragment.RankListFragment

/**
 * The rank tab: a page of ranks per gender, opened at the reader's own.
 */
class BookRankMainFragment : BaseMVVMFragment<ActivityBookRankBinding, DefaultViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        bindingUi.actionbarBack.visibility = View.GONE
        val titles = listOf(getString(R.string.male), getString(R.string.female))
        bindingUi.viewpager.adapter = SectionsPagerAdapter(childFragmentManager, listOf(
            SectionsPagerAdapter.Section().setTitle(titles[0]).setFragment(RankListFragment.newInstance(1)),
            SectionsPagerAdapter.Section().setTitle(titles[1]).setFragment(RankListFragment.newInstance(2))
        ))
        TabIndicatorBuilder.setupTabs(requireContext(), bindingUi.magicIndicator, titles, 1.1f, true) {
            bindingUi.viewpager.currentItem = it
        }
        bindingUi.viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                bindingUi.magicIndicator.onPageSelected(position)
            }
        })
        val page = if (AppProvider.getUserManager().getGender() == 2) 1 else 0
        bindingUi.viewpager.currentItem = page
        bindingUi.magicIndicator.onPageSelected(page)
    }
}
