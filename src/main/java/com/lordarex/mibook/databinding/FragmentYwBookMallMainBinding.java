/*
 * Binds the fragment_yw_book_mall_main layout: a search-tip bar with its text, a tab indicator and
 * a ViewPager2 under a ThemeLinearLayout root. Both inflate overloads end in bind, which resolves
 * the four children in declaration order, throws on the first absent one with its resource name,
 * and otherwise passes all of them to the private constructor, so each field of a returned binding
 * is non-null.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.lordarex.libmars.utils.tablayout.MagicIndicator;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class FragmentYwBookMallMainBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeLinearLayout searchTipBar;

  @NonNull
  public final ThemeTextView tvSearchTip;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so the only construction path is bind, which has already null-checked each argument.
   */
  private FragmentYwBookMallMainBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeLinearLayout searchTipBar, @NonNull ThemeTextView tvSearchTip, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.searchTipBar = searchTipBar;
    this.tvSearchTip = tvSearchTip;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYwBookMallMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; the root's layout_ attributes get no parent to resolve against until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYwBookMallMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false keeps the return value the inflated root; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_yw_book_mall_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYwBookMallMainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it is the id of the first child not
    // found.
    missingId: {
      id = R.id.search_tip_bar;
      ThemeLinearLayout searchTipBar = ViewBindings.findChildViewById(rootView, id);
      if (searchTipBar == null) {
        break missingId;
      }

      // Example: if search_tip_bar exists but tv_search_tip does not, id stays at
      // R.id.tv_search_tip and magic_indicator and view_pager are skipped.
      id = R.id.tv_search_tip;
      ThemeTextView tvSearchTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTip == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The lookup result is type-checked on assignment, so a view under view_pager that is not a
      // ViewPager2 throws ClassCastException instead of the missing-view error.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ThemeLinearLayout and fails with ClassCastException if the layout's
      // root is another type.
      return new FragmentYwBookMallMainBinding((ThemeLinearLayout) rootView, searchTipBar, tvSearchTip, magicIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
