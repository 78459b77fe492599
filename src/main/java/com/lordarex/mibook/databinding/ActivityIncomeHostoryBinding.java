/*
 * Inflates a screen with a custom toolbar row holding a back image, a tab indicator and a
 * ViewPager2 pager, and binds them by id. bind stops at the first absent view and throws an
 * exception naming it. On success the root is cast to ThemeLinearLayout.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.lordarex.libmars.utils.tablayout.MagicIndicator;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.theme.widgets.ThemeLinearLayout;

public final class ActivityIncomeHostoryBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * Here the toolbar id names a LinearLayout row, not a Toolbar, and the field is typed to match.
   */
  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ThemeImageView actionbarBack;

  /**
   * Sits above the pager; the two are looked up separately, and this class does not link them.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityIncomeHostoryBinding(@NonNull ThemeLinearLayout rootView, @NonNull LinearLayout toolbar, @NonNull ThemeImageView actionbarBack, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.actionbarBack = actionbarBack;
    this.magicIndicator = magicIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIncomeHostoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncomeHostoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_income_hostory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIncomeHostoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, back, indicator, then pager, and id always holds the current one for
    // the error below.
    missingId: {
      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.actionbar_back;
      ThemeImageView actionbarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionbarBack == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all four views exist; a root that is not a ThemeLinearLayout throws
      // ClassCastException here.
      return new ActivityIncomeHostoryBinding((ThemeLinearLayout) rootView, toolbar, actionbarBack, magicIndicator, viewpager);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
