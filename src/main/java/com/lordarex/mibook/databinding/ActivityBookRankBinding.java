/*
 * Holds the ten required views of the activity_book_rank layout, from the back button and
 * collapsing app bar to the tab indicator, loading tip and ViewPager. Both inflate overloads
 * produce the root view and delegate to bind, which looks up every child by id in a fixed order
 * and passes the full set to the private constructor. The fields are final and set once, so a
 * binding refers to the views of a single inflated layout. A missing child stops bind with a
 * NullPointerException rather than producing a binding with null fields.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.libmars.utils.tablayout.MagicIndicator;
import com.lordarex.libmars.widget.recyclerview.LoadingTip;
import com.lordarex.mibook.R;

public final class ActivityBookRankBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ThemeImageView actionbarBack;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapseToolbarLayout;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LoadingTip loadingTip;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager viewpager;

  private ActivityBookRankBinding(@NonNull RelativeLayout rootView,
      @NonNull ThemeImageView actionbarBack, @NonNull AppBarLayout appbarLayout,
      @NonNull CollapsingToolbarLayout collapseToolbarLayout, @NonNull ImageView headerImage,
      @NonNull ImageView ivTitle, @NonNull LoadingTip loadingTip,
      @NonNull MagicIndicator magicIndicator, @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.actionbarBack = actionbarBack;
    this.appbarLayout = appbarLayout;
    this.collapseToolbarLayout = collapseToolbarLayout;
    this.headerImage = headerImage;
    this.ivTitle = ivTitle;
    this.loadingTip = loadingTip;
    this.magicIndicator = magicIndicator;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand below, so that inflate returns the layout root that bind
    // expects instead of the parent.
    View root = inflater.inflate(R.layout.activity_book_rank, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookRankBinding bind(@NonNull View rootView) {
    // On failure, id holds the first required view that could not be found.
    int id;
    // Lookups run in the order below and stop at the first null, so if both toolbar and viewpager
    // were absent, the message would name only toolbar.
    missingId: {
      id = R.id.actionbar_back;
      // findChildViewById searches below the root, and its result is cast to the declared type, so
      // a view with this id but of another type throws ClassCastException.
      ThemeImageView actionbarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionbarBack == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.collapse_toolbar_layout;
      CollapsingToolbarLayout collapseToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapseToolbarLayout == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.loading_tip;
      LoadingTip loadingTip = ViewBindings.findChildViewById(rootView, id);
      if (loadingTip == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityBookRankBinding((RelativeLayout) rootView, actionbarBack, appbarLayout,
          collapseToolbarLayout, headerImage, ivTitle, loadingTip, magicIndicator, toolbar, tvTitle,
          viewpager);
    }
    // Reaching here means id still holds the missing view's id, which getResourceName turns into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
