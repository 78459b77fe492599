/*
 * Feeds a ViewPager from a list of Section objects, each pairing a title with a fragment and
 * filled through chained setters. Page count, page fragments and tab titles are all read from that
 * one list by position.
 */
package com.lordarex.libmars.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one titled fragment each.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
  /**
   * Stored as passed, not copied, so the caller's list is the adapter's list.
   */
  private final List<Section> sections;

  public static class Section {
    private String title;
    private Fragment fragment;

    public Section setTitle(String title) {
      this.title = title;
      return this;
    }

    public Section setFragment(Fragment fragment) {
      this.fragment = fragment;
      return this;
    }
  }

  public SectionsPagerAdapter(FragmentManager fragmentManager, List<Section> sections) {
    // With this behavior only the page on screen reaches the resumed state; the other pages stay
    // started.
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.sections = sections;
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    // The pager asks only for positions from 0 to getCount() - 1, so they index the list directly.
    return sections.get(position).fragment;
  }

  @Override
  public int getCount() {
    return sections.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return sections.get(position).title;
  }
}
