/*
 * Shows income history as two swipeable pages in a ViewPager, with a tab indicator inflated into
 * the action bar stub. launch puts the starting page index in the intent extras, and onCreate
 * restores it from saved state or those extras. onCreate then builds the pages with createPages
 * and links the indicator and the pager in both directions: a tab click moves the pager, and pager
 * scroll events drive the indicator. The stored page is selected last.
 */
package com.lordarex.mibook.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.lordarex.libmars.utils.SectionsPagerAdapter;
import com.lordarex.libmars.utils.tablayout.MagicIndicator;
import com.lordarex.libmars.utils.tablayout.MagicIndicatorHelper;
import com.lordarex.mibook.R;
import com.lordarex.mibook.lib.account.fragment.MartianHistoryDurationListFragment;
import com.lordarex.mibook.lib.account.fragment.MartianHistoryMoneyListFragment;
import com.lordarex.mibook.lib.model.activity.MiBackableActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * 收入明细.
 */
public class IncomeHistoryActivity extends MiBackableActivity {

  /**
   * The same key is used for the launch extras and for saved instance state.
   */
  public static final String POSITION_EXTRA_KEY = "INCOME_POSITION";

  /**
   * Page index to open on: 0 is the duration list and 1 is the money list, following the order in
   * createPages.
   */
  public int position = 0;

  /**
   * The index goes into a Bundle added as extras, which onCreate reads back with the same key.
   */
  public static void launch(Context context, int position) {
    Intent intent = new Intent(context, IncomeHistoryActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt(POSITION_EXTRA_KEY, position);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_income_hostory);
    // Saved state takes precedence; with no extras either, position stays 0 and the first page
    // opens.
    if (savedInstanceState != null) {
      position = savedInstanceState.getInt(POSITION_EXTRA_KEY);
    } else {
      BaseBundle extras = getIntent().getExtras();
      if (extras != null) {
        position = extras.getInt(POSITION_EXTRA_KEY);
      }
    }

    initTitle(false);
    final ViewPager vp = findViewById(com.lordarex.mibook.R.id.lb_content);
    // Without the pager in the layout, setup stops here, so no tabs or pages are attached.
    if (vp == null) {
      return;
    }
    // A limit of 2 covers both pages, so neither fragment is destroyed when the user swipes away
    // from it.
    vp.setOffscreenPageLimit(2);
    SectionsPagerAdapter adapter =
        new SectionsPagerAdapter(getSupportFragmentManager(), createPages());
    vp.setAdapter(adapter);

    ViewStub magicStub = getActionBarStub();
    magicStub.setLayoutResource(com.lordarex.libmars.R.layout.layout_xttab);
    magicStub.setVisibility(View.VISIBLE);
    final MagicIndicator indicator = getMagicIndicator();
    // The final callback receives the tapped tab index as an Integer and jumps the pager to it
    // without animation.
    MagicIndicatorHelper.Companion.initIndicator(this, indicator, TabTitleBuilder.build("", ""),
        null, null,
            16, 1.25f, null, false, null, new Function1() {
          @Override
          public Object invoke(Object o) {
            vp.setCurrentItem((Integer) o, false);
            return null;
          }
        });

    // Each pager event is forwarded unchanged, so the indicator's underline tracks swipes as well
    // as taps.
    vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(int position) {
        indicator.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
      }
    });
    // This runs after the adapter is set, so the index refers to pages that already exist.
    vp.setCurrentItem(position);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(POSITION_EXTRA_KEY, position);
  }

  /**
   * The list order fixes the page indices: the duration list is index 0 and the money list is
   * index 1. Both titles are empty strings.
   */
  public final List<SectionsPagerAdapter.SectionItem> createPages() {
    List<SectionsPagerAdapter.SectionItem> pages = new ArrayList<>();
    pages.add(new SectionsPagerAdapter.SectionItem().setTitle("").setFragment(
        new MartianHistoryDurationListFragment()));
    pages.add(new SectionsPagerAdapter.SectionItem().setTitle("").setFragment(
        new MartianHistoryMoneyListFragment()));
    return pages;
  }
}
