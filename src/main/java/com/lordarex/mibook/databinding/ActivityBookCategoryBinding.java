/*
 * Holds the background image and ViewPager of the activity_book_category layout. Both inflate
 * overloads end in bind, which finds each child by id and hands them to the private constructor. A
 * missing child makes bind throw a NullPointerException naming its id, so no partial binding is
 * returned.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.lordarex.theme.widgets.ThemeRelativeLayout;
import com.lordarex.mibook.R;

public final class ActivityBookCategoryBinding implements ViewBinding {
  @NonNull
  private final ThemeRelativeLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ViewPager viewpager;

  private ActivityBookCategoryBinding(@NonNull ThemeRelativeLayout rootView,
      @NonNull ImageView ivBg, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ThemeRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the call returns the inflated root itself, which bind needs, rather than
    // parent; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_book_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookCategoryBinding bind(@NonNull View rootView) {
    // On failure, id holds the first required view that could not be found.
    int id;
    // Each failed lookup leaves id set and breaks out of the block; a full match returns inside
    // it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a ThemeRelativeLayout, or this cast throws ClassCastException.
      return new ActivityBookCategoryBinding((ThemeRelativeLayout) rootView, ivBg, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
