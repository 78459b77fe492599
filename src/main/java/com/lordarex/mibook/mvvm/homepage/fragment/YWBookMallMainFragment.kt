/*
 * Runs the book mall's main screen. initView attaches a ViewPager2 of the view model's fragments,
 * reorders them and links a scaling tab indicator to the pager. It then starts four collectors
 * that live only while the view is at least STARTED: tips, promoted book, requested tab and a
 * repeating tip timer. The mall tab can be switched from outside through the activity-scoped
 * HomepageViewModel.
 */
package com.lordarex.mibook.mvvm.homepage.fragment

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.extensions.showText
import com.lordarex.libmars.utils.tablayout.CommonNavigator
import com.lordarex.libmars.utils.tablayout.NavigatorAdapter
import com.lordarex.libmars.utils.tablayout.PagerTitleView
import com.lordarex.libmars.utils.tablayout.ScaleTransitionPagerTitleView
import com.lordarex.mibook.databinding.FragmentYwBookMallMainBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.base.BaseMVVMFragment
import com.lordarex.mibook.mvvm.homepage.viewmodel.BookmallMainViewModel
import com.lordarex.mibook.mvvm.homepage.viewmodel.HomepageViewModel
import com.lordarex.mibook.mvvm.ui.adapter.ViewPager2Adapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The book mall: a rotating search tip, the mall tabs and one channel feed per tab. On the first
 * start it puts the initial books on the shelf.
 */
class YWBookMallMainFragment : BaseMVVMFragment<FragmentYwBookMallMainBinding, BookmallMainViewModel>() {
    /**
     * Shared with the activity and its other fragments, so they can request a mall tab through
     * bookmallTid.
     */
    private val homepageViewModel: HomepageViewModel by activityViewModels()
    /**
     * Never reset, so only the first tips emission in this fragment's lifetime shows a tip at
     * once.
     */
    private var tipsArrived = false

    override fun initView(savedInstanceState: Bundle?) {
        val pagerAdapter = ViewPager2Adapter(this, viewModel.fragments)
        bindingUi.viewPager.adapter = pagerAdapter
        // Runs after the adapter is attached; setupTabs then reads the pager's currentItem, so it
        // comes last.
        viewModel.reorderFragmentsByUserPreference(pagerAdapter)
        setupTabs()

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels every child on stop and relaunches them on start, so the
            // tip timer pauses while hidden and shows a fresh tip on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.tipsFlow.collect {
                        // Only the first fetch is shown at once; later ones wait for the timer.
                        if (!tipsArrived) {
                            tipsArrived = true
                            showNextSearchTip()
                        }
                    }
                }
                // A null promoted book is skipped; lifecycleScope runs on the main thread, so
                // setting LiveData.value directly is allowed.
                launch { viewModel.promoteBookFlow.collect { book -> book?.let { AppProvider.getAppViewModel()?.initialBookLiveData()?.value = it } } }
                // Each requested tid moves the pager to the matching tab; selectTid ignores
                // unknown tids.
                launch { homepageViewModel.bookmallTid.collect { tid -> selectTid(tid) } }
                launch {
                    // Advances first, then waits, so a tip appears immediately on each start and
                    // then every SEARCH_TIP_INTERVAL.
                    while (true) {
                        showNextSearchTip()
                        delay(SEARCH_TIP_INTERVAL)
                    }
                }
            }
        }
    }

    override fun onLazyLoad() {
        viewModel.initBookShelf(activity)
    }

    /**
     * Title views read theme colours only when created, so notifyDataSetChanged rebuilds them with
     * the new theme; the cast makes this a no-op for any other navigator.
     */
    override fun applyTheme() {
        (bindingUi.magicIndicator.navigator as? CommonNavigator)?.notifyDataSetChanged()
    }

    private fun setupTabs() {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : NavigatorAdapter() {
            override fun getCount(): Int = viewModel.tabs.size

            override fun getTitleView(context: Context, index: Int): PagerTitleView {
                return ScaleTransitionPagerTitleView(context, true).apply {
                    text = viewModel.tabs[index].name
                    textSize = 16f
                    maxScale = 1.2f
                    setPadding(36, 0, 36, 0)
                    normalColor = CommonProvider.getThemeManager().getNormalTextColor()
                    selectedColor = CommonProvider.getThemeManager().getSelectedTextColor()
                    // Only moves the pager; the indicator follows through the page-change callback
                    // registered below.
                    setOnClickListener { bindingUi.viewPager.currentItem = index }
                }
            }
        }
        bindingUi.magicIndicator.navigator = navigator
        // Marks the pager's current page right away instead of waiting for the first page change.
        bindingUi.magicIndicator.onPageSelected(bindingUi.viewPager.currentItem)
        bindingUi.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                bindingUi.magicIndicator.onPageSelected(position)
            }
        })
    }

    private fun selectTid(tid: Int) {
        // With tab tids [1, 3, 5], tid 3 gives index 1; tid 7 gives -1 and the page stays put.
        val index = viewModel.tabs.indexOfFirst { it.tid == tid }
        if (index >= 0) bindingUi.viewPager.currentItem = index
    }

    /**
     * Advances before reading, so each call shows the next tip; the bar's tag keeps the same text
     * as the screen.
     */
    private fun showNextSearchTip() {
        viewModel.advanceSearchTip()
        bindingUi.tvSearchTip.showText(viewModel.currentSearchTip)
        bindingUi.searchTipBar.tag = viewModel.currentSearchTip
    }

    companion object {
        /**
         * Milliseconds: a new tip every 5 seconds.
         */
        const val SEARCH_TIP_INTERVAL = 5000L
    }
}
