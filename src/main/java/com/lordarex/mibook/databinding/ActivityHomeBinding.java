/*
 * Holds typed references to the home layout's root view and four of its child views. The inflate
 * methods build the view tree, attach it to a parent if asked, and pass the root to bind. bind
 * looks up each required child by ID and creates the holder only if all four are found. Otherwise
 * it throws, naming the first ID that was not found.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordarex.libmars.utils.tablayout.MagicIndicator;
import com.lordarex.mibook.R;
import com.lordarex.libmars.ui.theme.ThemeFrameLayout;
import com.lordarex.theme.widgets.ThemeLinearLayout;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MagicIndicator bottomMagicIndicator;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ThemeFrameLayout llDivider;

  @NonNull
  public final ThemeLinearLayout llMagicIndicator;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator bottomMagicIndicator,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ThemeFrameLayout llDivider,
      @NonNull ThemeLinearLayout llMagicIndicator) {
    this.rootView = rootView;
    this.bottomMagicIndicator = bottomMagicIndicator;
    this.fragmentContainer = fragmentContainer;
    this.llDivider = llDivider;
    this.llMagicIndicator = llMagicIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the returned view is the layout root itself and not the
    // parent; attaching is then done separately with addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. Breaking out of this labeled block
    // therefore leaves id set to the first missing child, checked in the order: bottom indicator,
    // fragment container, divider, indicator container.
    missingId: {
      id = R.id.bottom_magic_indicator;
      MagicIndicator bottomMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bottomMagicIndicator == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ll_divider;
      ThemeFrameLayout llDivider = ViewBindings.findChildViewById(rootView, id);
      if (llDivider == null) {
        break missingId;
      }

      id = R.id.ll_magic_indicator;
      ThemeLinearLayout llMagicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llMagicIndicator == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new ActivityHomeBinding((ConstraintLayout) rootView, bottomMagicIndicator,
          fragmentContainer, llDivider, llMagicIndicator);
    }
    // Converts the numeric ID to its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
