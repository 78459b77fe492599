package com.lordarex.mibook.mvvm.homepage.fragment

import android.os.Bundle
import android.view.View
import com.lordarex.mibook.databinding.ActivityBookRankBinding
import com.lordarex.mibook.mvvm.base.BaseMVVMFragment
import com.lordarex.mibook.mvvm.base.DefaultViewModel
import com.lordarex.mibook.mvvm.bookrank.fragment.RankListFragment

/**
 * The rank tab: a page of ranks per gender, opened at the reader's own.
 */
class BookRankMainFragment : BaseMVVMFragment<ActivityBookRankBinding, DefaultViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        bindingUi.actionbarBack.visibility = View.GONE
        RankListFragment.setupGenderPages(requireContext(), childFragmentManager, bindingUi.viewpager, bindingUi.magicIndicator)
    }
}
