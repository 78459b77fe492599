/*
 * Binds the common_toolbar layout. Each inflate variant inflates the layout, optionally attaches
 * it to a parent, and passes the root to bind. bind finds the back button and the title under the
 * root, and uses the root as both rootView and commonToolbar. If either view is missing, bind
 * throws NullPointerException naming that id, so removing or renaming either view in the layout
 * fails at bind time.
 */
package com.lordarex.libmars.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.R;
import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class CommonToolbarBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeLinearLayout commonToolbar;

  @NonNull
  public final ThemeImageView actionbarBack;

  @NonNull
  public final ThemeTextView actionbarTitle;

  private CommonToolbarBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeLinearLayout commonToolbar, @NonNull ThemeImageView actionbarBack, @NonNull ThemeTextView actionbarTitle) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.actionbarBack = actionbarBack;
    this.actionbarTitle = actionbarTitle;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached and added by hand, because inflating with attach set
    // returns the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.common_toolbar, parent, false);
    if (attachToParent) {
      // If attachToParent is true and the parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break the message names the view that
    // was missing.
    missingId: {
      id = R.id.actionbar_back;
      ThemeImageView actionbarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionbarBack == null) {
        break missingId;
      }

      id = R.id.actionbar_title;
      ThemeTextView actionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitle == null) {
        break missingId;
      }

      // If the root is not a ThemeLinearLayout, this cast throws ClassCastException.
      return new CommonToolbarBinding((ThemeLinearLayout) rootView, (ThemeLinearLayout) rootView, actionbarBack, actionbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
