/*
 * Two-tab income history screen: a ViewPager2 pages a gold-coin list and a money list, and a tab
 * indicator shows the matching titles. initData stores the tab index from the INTENT_INCOME_TAB
 * extra in the view model. setupViewPager, run from initView, builds the pages and links indicator
 * and pager both ways. It then selects that stored tab after clamping it. The toolbar's back
 * button closes the activity.
 */
package com.lordarex.mibook.mvvm.mine.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.gyf.immersionbar.ImmersionBar;
import com.lordarex.libmars.databinding.CommonToolbarBinding;
import com.lordarex.libmars.extensions.TipTextUtil;
import com.lordarex.libmars.utils.tablayout.TabIndicatorBuilder;
import com.lordarex.mibook.databinding.ActivityIncomeHostoryBinding;
import com.lordarex.mibook.mvvm.base.BaseMVVMActivity;
import com.lordarex.mibook.mvvm.mine.fragment.GoldCoinHistoryListFragment;
import com.lordarex.mibook.mvvm.mine.fragment.MoneyHistoryListFragment;
import com.lordarex.mibook.mvvm.mine.viewmodel.IncomeHistoryViewModel;
import com.lordarex.mibook.mvvm.ui.adapter.ViewPager2Adapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncomeHistoryActivity extends BaseMVVMActivity<ActivityIncomeHostoryBinding, IncomeHistoryViewModel> {
    /**
     * The titles are built once, on the first getTabTitles call. Their order must match the
     * fragment order in createFragments, because a tab index is used directly as a page index.
     */
    @NotNull
    public final Lazy titles = LazyKt.lazy(() -> {
        return CollectionsKt.listOf(new String[]{TipTextUtil.toDisplayText("金币明细"), TipTextUtil.toDisplayText("零钱明细")});
    });

    @NotNull
    public List<Fragment> fragments = new ArrayList<>();

    public static final void onBackClicked(IncomeHistoryActivity activity, View v) {
        activity.finish();
    }

    /**
     * Clearing first keeps a repeated setup from growing the list past two pages. The returned
     * list is the activity's own field, not a copy.
     */
    private final List<Fragment> createFragments() {
        this.fragments.clear();
        this.fragments.add(new GoldCoinHistoryListFragment());
        this.fragments.add(new MoneyHistoryListFragment());
        return this.fragments;
    }

    public final List<String> getTabTitles() {
        return (List) this.titles.getValue();
    }

    public final void setupViewPager() {
        // The adapter shares the fragments list. The offscreen limit set next equals the tab
        // count, two, so both pages stay created while the other one is shown.
        ViewPager2Adapter adapter = new ViewPager2Adapter(this, createFragments());
        ((ActivityIncomeHostoryBinding) getBinding()).viewpager.setOffscreenPageLimit(getTabTitles().size());
        ((ActivityIncomeHostoryBinding) getBinding()).viewpager.setAdapter(adapter);
        // Indicator clicks move the pager, and the callback registered next forwards pager scroll
        // and selection events to the indicator. This keeps both in step whichever one the user
        // touches.
        TabIndicatorBuilder.INSTANCE.setupTabs(this, ((ActivityIncomeHostoryBinding) getBinding()).magicIndicator, getTabTitles(), 1.0f, true, index -> { ((ActivityIncomeHostoryBinding) getBinding()).viewpager.setCurrentItem(index); return kotlin.Unit.INSTANCE; });
        ((ActivityIncomeHostoryBinding) getBinding()).viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                IncomeHistoryActivity.this.getBinding().magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IncomeHistoryActivity.this.getBinding().magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                IncomeHistoryActivity.this.getBinding().magicIndicator.onPageSelected(position);
            }
        });
        ((ActivityIncomeHostoryBinding) getBinding()).viewpager.setCurrentItem(RangesKt.coerceIn(getViewModel().getSelectedTab(), 0, getTabTitles().size() - 1));
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The final selection reads the tab from the view model and clamps it to the tab range.
        // With two tabs, an extra of 5 becomes 1 and -1 becomes 0.
        setupViewPager();
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra defaults to the first tab, index 0.
        getViewModel().setSelectedTab(getIntent().getIntExtra("INTENT_INCOME_TAB", 0));
    }

    @Override
    public void initToolbar(@Nullable CommonToolbarBinding toolbar) {
        super.initToolbar(toolbar);
        // ImmersionBar pads the toolbar by the status bar height so the title sits below the
        // status bar.
        ImmersionBar.setTitleBar(this, ((ActivityIncomeHostoryBinding) getBinding()).toolbar);
        ((ActivityIncomeHostoryBinding) getBinding()).actionbarBack.setOnClickListener((v) -> {
            onBackClicked(IncomeHistoryActivity.this, v);
        });
    }
}
