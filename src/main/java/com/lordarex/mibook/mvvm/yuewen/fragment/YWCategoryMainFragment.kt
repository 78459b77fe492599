/*
 * Shows two category pages in a ViewPager, one for the user's gender and one for the opposite
 * gender, with a row of scaling tab titles kept in step with the pager. initView fills the shared
 * tabs list and registers for refresh events, and the pager and navigator are built later in
 * onLazyLoad from that list. setupPager and the title views read tabs with !!, so loadTabs has to
 * run before them. A category refresh event reloads tabs, swaps in a fresh adapter with new pages,
 * and rewrites the existing title texts without rebuilding the navigator.
 */
package com.lordarex.mibook.mvvm.yuewen.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libmars.utils.SectionsPagerAdapter
import com.lordarex.libmars.utils.tablayout.CommonNavigator
import com.lordarex.libmars.utils.tablayout.ScaleTransitionPagerTitleView
import com.lordarex.libmars.utils.tablayout.SimplePagerTitleView
import com.lordarex.mibook.R
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.data.BookMallTab
import com.lordarex.mibook.databinding.FragmentCategoryMainBinding
import com.lordarex.mibook.mvvm.base.BaseMVVMFragment
import com.lordarex.mibook.mvvm.category.fragment.BDCategoryFragment
import com.lordarex.mibook.mvvm.bookmall.viewmodel.BookMallViewModel
import com.lordarex.libmars.eventbus.EventObserver
import com.lordarex.mibook.events.Events
import com.lordarex.libmars.utils.tablayout.NavigatorAdapter
import com.lordarex.libmars.utils.tablayout.PagerIndicator
import com.lordarex.libmars.utils.tablayout.PagerTitleView

class YWCategoryMainFragment : BaseMVVMFragment<FragmentCategoryMainBinding, BookMallViewModel>() {
    /**
     * Kept so that onDestroyView can unregister the same observer that registerEvents created.
     */
    private var eventListener: EventObserver? = null
    /**
     * Null until loadTabs runs, and after that it always holds two entries: the user's gender
     * first and the opposite gender second.
     */
    private var tabs: MutableList<BookMallTab>? = null

    override fun applyTheme() {
        // In night mode the background image becomes fully transparent instead of being removed
        // from the layout.
        bindingUi.ivBg.alpha =
            if (CommonProvider.getThemeManager().isNightMode()) 0.0f else 1.0f
    }

    private fun registerEvents() {
        eventListener = EventObserver().apply {
            register(Events.EVENT_CATEGORY_REFRESH) { onCategoryRefresh(it) }
        }
    }

    // Rebuilds the tabs and refreshes the existing title views in place
    private fun onCategoryRefresh(integer: Int?) {
        // A null value, or any value other than CATEGORY_REFRESH, is ignored.
        if (integer == null) return
        if (integer == Events.CATEGORY_REFRESH) {
            // Tabs are reloaded first so that buildPages and the title loop below both read the
            // new names and ids.
            loadTabs()
            // A null adapter means onLazyLoad has not built the pager yet, and setupPager will
            // read the reloaded tabs when it does.
            if (bindingUi.viewpager.adapter != null) {
                // The old pages are removed, or the new adapter would find them again by position.
                val oldPages = childFragmentManager.fragments.toList()
                // The adapter is detached before its fragments are removed, and commitNow finishes
                // the removal before the new adapter creates pages.
                bindingUi.viewpager.adapter = null
                childFragmentManager.beginTransaction()
                    .apply { oldPages.forEach { remove(it) } }
                    .commitNowAllowingStateLoss()
                bindingUi.viewpager.adapter = SectionsPagerAdapter(this.childFragmentManager, buildPages())
            }
            val commonNavigator: CommonNavigator? =
                bindingUi.categoryMagicIndicator.navigator as? CommonNavigator
            // Titles are updated in place by position, so this relies on the navigator having
            // exactly as many title views as tabs has entries.
            commonNavigator?.titleContainer?.let { container ->
                (0 until container.childCount).forEach {
                    val title = container.getChildAt(it) as SimplePagerTitleView
                    title.text = tabs!![it].name.toDisplayText()
                }
            }
            // After a refresh the first tab, the user's own gender, is shown again.
            bindingUi.viewpager.currentItem = 0
        }
    }

    private fun buildPages(): List<SectionsPagerAdapter.Section> {
        val sections = mutableListOf<SectionsPagerAdapter.Section>()
        // With no tabs the adapter gets no sections and the pager stays empty.
        if (tabs == null || tabs!!.isEmpty()) {
            return sections
        }

        // Only indices 0 and 1 are read, which matches the two entries that loadTabs always
        // creates.
        val maleSection = SectionsPagerAdapter.Section()
            .setTitle(tabs!![0].name)
            .setFragment(BDCategoryFragment.newInstance(tabs!![0].tid, true))
        sections.add(maleSection)
        val femaleSection = SectionsPagerAdapter.Section()
            .setTitle(tabs!![1].name)
            .setFragment(BDCategoryFragment.newInstance(tabs!![1].tid, true))
        sections.add(femaleSection)
        return sections
    }

    private fun setupPager() {
        val sectionsPagerAdapter = SectionsPagerAdapter(this.childFragmentManager, buildPages())
        // With two tabs the limit is 2, so both category pages stay alive while swiping between
        // them.
        bindingUi.viewpager.offscreenPageLimit = tabs!!.size
        bindingUi.viewpager.adapter = sectionsPagerAdapter

        val commonNavigator = CommonNavigator(context)
        commonNavigator.setLeftPadding(4.dpToPx())
        commonNavigator.adapter = (object : NavigatorAdapter() {
            override fun getCount(): Int {
                // Falls back to 2 when tabs is null, but getTitleView still dereferences tabs.
                return tabs?.size ?: 2
            }

            override fun getTitleView(context: Context, index: Int): PagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context, false)
                simplePagerTitleView.text = tabs!![index].name.toDisplayText()
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.maxScale = 1.375f
                simplePagerTitleView.setPadding(10.dpToPx(), 0, 10.dpToPx(), 0)
                simplePagerTitleView.normalColor = CommonProvider.getThemeManager().getNormalTextColor()
                simplePagerTitleView.selectedColor = CommonProvider.getThemeManager().getSelectedTextColor()
                // A tap only moves the pager, and the page change listener below then passes the
                // selection on to the indicator.
                simplePagerTitleView.setOnClickListener { onTabClick(index, it) }
                return simplePagerTitleView
            }

            private fun onTabClick(index: Int, it: View?) {
                bindingUi.viewpager.currentItem = index
            }

            override fun getIndicator(context: Context): PagerIndicator? {
                return null
            }
        })
        bindingUi.categoryMagicIndicator.navigator = commonNavigator
        // Forwards every pager scroll and selection callback to the indicator, so the titles
        // follow swipes as well as taps.
        bindingUi.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                bindingUi.categoryMagicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                bindingUi.categoryMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                bindingUi.categoryMagicIndicator.onPageSelected(position)
            }
        })

        bindingUi.viewpager.currentItem = 0
    }


    /**
     * The pager is only built when the fragment first lazy-loads, after initView has already
     * filled tabs.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        setupPager()
    }

    /**
     * When getGender() is 2, the tabs become [female with tid 2, male with tid
     * getOppositeGender()]. For any other value, for example 1, the tabs become [male with tid 1,
     * female with the opposite id].
     */
    fun loadTabs() {
        tabs = mutableListOf()
        val maleTab = BookMallTab()
        maleTab.name = if (AppProvider.getUserManager().getGender() == 2)
            getString(R.string.female)
        else
            getString(R.string.male)
        maleTab.tid = AppProvider.getUserManager().getGender()
        tabs?.add(maleTab)
        val femaleTab = BookMallTab()
        femaleTab.name = if (AppProvider.getUserManager().getGender() == 2)
            getString(R.string.male)
        else
            getString(R.string.female)
        femaleTab.tid = AppProvider.getUserManager().getOppositeGender()
        tabs?.add(femaleTab)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops refresh events once the view is gone, since the handler touches bindingUi. The
        // next initView registers a new observer.
        eventListener?.unregister()
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, bindingUi.categoryHeaderView)
        applyTheme()
        // Registration comes before loadTabs, and both run before onLazyLoad builds the pager that
        // reads tabs.
        registerEvents()
        loadTabs()
    }
}
