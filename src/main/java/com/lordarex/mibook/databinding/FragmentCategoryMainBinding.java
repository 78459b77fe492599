/*
 * Binds the fragment_category_main layout: a background image, a header view, a tab indicator and
 * a ViewPager under a FrameLayout root. Callers inflate a fresh tree or pass an existing root to
 * bind; each path ends in bind, which checks the four children in order and refuses to build a
 * holder while any is absent.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.lordarex.libmars.utils.tablayout.MagicIndicator;
import com.lordarex.mibook.R;

public final class FragmentCategoryMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  /**
   * Typed as plain View, so any widget under category_header_view is accepted without a cast
   * check.
   */
  @NonNull
  public final View categoryHeaderView;

  @NonNull
  public final MagicIndicator categoryMagicIndicator;

  @NonNull
  public final ViewPager viewpager;

  private FragmentCategoryMainBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg, @NonNull View categoryHeaderView, @NonNull MagicIndicator categoryMagicIndicator, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.categoryHeaderView = categoryHeaderView;
    this.categoryMagicIndicator = categoryMagicIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so the return value is the root itself; if attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_category_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryMainBinding bind(@NonNull View rootView) {
    int id;
    // All four null checks break to one error path, and because id is set before each lookup it
    // still holds the failing id there.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.category_header_view;
      View categoryHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (categoryHeaderView == null) {
        break missingId;
      }

      id = R.id.category_magic_indicator;
      // The lookup result is type-checked on assignment, so a view of another class under
      // category_magic_indicator throws ClassCastException rather than reaching the missing-view
      // message.
      MagicIndicator categoryMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (categoryMagicIndicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to FrameLayout and fails with ClassCastException if the layout's root is
      // anything else.
      return new FragmentCategoryMainBinding((FrameLayout) rootView, ivBg, categoryHeaderView, categoryMagicIndicator, viewpager);
    }
    // Example: an absent viewpager leaves id at R.id.viewpager, whose resource name ends up after
    // the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
