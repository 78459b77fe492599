/*
 * Binds the item_book_mall_type_grid layout: a ThemeLinearLayout root, a nested
 * ItemBookMallTitleViewBinding for its title view, and the rv_grid_books RecyclerView. bind checks
 * title_view, then binds the title's own children, then looks for rv_grid_books, throwing a
 * NullPointerException at the first view missing.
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

public final class ItemBookMallTypeGridBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * An alias of rootView; both are set from the same cast root.
   */
  @NonNull
  public final ThemeLinearLayout llItemRoot;

  @NonNull
  public final ItemBookMallTitleViewBinding titleView;

  @NonNull
  public final RecyclerView rvGridBooks;

  private ItemBookMallTypeGridBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeLinearLayout llItemRoot, @NonNull ItemBookMallTitleViewBinding titleView, @NonNull RecyclerView rvGridBooks) {
    this.rootView = rootView;
    this.llItemRoot = llItemRoot;
    this.titleView = titleView;
    this.rvGridBooks = rvGridBooks;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTypeGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTypeGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_book_mall_type_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTypeGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_view;
      // Looked up as a plain View; its concrete type is checked only by the cast inside
      // ItemBookMallTitleViewBinding.bind, which needs a RelativeLayout.
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // Failures inside the nested bind surface as that class's own NullPointerException naming
      // the missing title child, not as a break from this block.
      ItemBookMallTitleViewBinding binding_titleView = ItemBookMallTitleViewBinding.bind(titleView);

      id = R.id.rv_grid_books;
      RecyclerView rvGridBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvGridBooks == null) {
        break missingId;
      }

      // The root fills both rootView and llItemRoot, and it must be a ThemeLinearLayout or the
      // cast throws.
      return new ItemBookMallTypeGridBinding((ThemeLinearLayout) rootView, (ThemeLinearLayout) rootView, binding_titleView, rvGridBooks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
