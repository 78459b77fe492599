/*
 * Binds the item_book_mall_type_tab layout, a ThemeLinearLayout root holding the rv_tabs
 * RecyclerView. bind is the only place instances are created; inflate builds the tree and
 * delegates to it.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeLinearLayout;

public final class ItemBookMallTypeTabBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final RecyclerView rvTabs;

  private ItemBookMallTypeTabBinding(@NonNull ThemeLinearLayout rootView, @NonNull RecyclerView rvTabs) {
    this.rootView = rootView;
    this.rvTabs = rvTabs;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTypeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTypeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach set to false, so layout parameters come from it while the
    // returned view stays the layout root.
    View root = inflater.inflate(R.layout.item_book_mall_type_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTypeTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_tabs;
      // Searches only the descendants of rootView; null means rv_tabs is absent, and bind then
      // throws.
      RecyclerView rvTabs = ViewBindings.findChildViewById(rootView, id);
      if (rvTabs == null) {
        break missingId;
      }

      // rootView must be a ThemeLinearLayout, or the cast throws ClassCastException.
      return new ItemBookMallTypeTabBinding((ThemeLinearLayout) rootView, rvTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
