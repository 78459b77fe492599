/*
 * Binds the item_book_mall_list_scroll layout, whose ThemeLinearLayout root also serves as the
 * grid-scroll container view, plus a nested title binding, a ViewPagerLoadMoreView and a loading
 * tip. inflate creates the tree and delegates to bind. bind finds the title view and wraps it in
 * its own binding, then finds the remaining two children, throwing a NullPointerException naming
 * the first one absent, so a returned holder has all fields set.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.widget.recyclerview.LoadingTip;
import com.lordarex.mibook.R;
import com.lordarex.mibook.mvvm.widget.ViewPagerLoadMoreView;
import com.lordarex.theme.widgets.ThemeLinearLayout;

public final class ItemBookMallListScrollBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * Holds the same object as rootView; bind takes it from the root, not from an id lookup.
   */
  @NonNull
  public final ThemeLinearLayout gridScrollView;

  /**
   * A nested binding rather than a bare view, so callers reach the title's own children through
   * it.
   */
  @NonNull
  public final ItemBookMallTitleViewBinding gridScrollTitleView;

  @NonNull
  public final ViewPagerLoadMoreView gridScrollContainer;

  @NonNull
  public final LoadingTip gridScrollLoadingTip;

  private ItemBookMallListScrollBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeLinearLayout gridScrollView, @NonNull ItemBookMallTitleViewBinding gridScrollTitleView, @NonNull ViewPagerLoadMoreView gridScrollContainer, @NonNull LoadingTip gridScrollLoadingTip) {
    this.rootView = rootView;
    this.gridScrollView = gridScrollView;
    this.gridScrollTitleView = gridScrollTitleView;
    this.gridScrollContainer = gridScrollContainer;
    this.gridScrollLoadingTip = gridScrollLoadingTip;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallListScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallListScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_book_mall_list_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallListScrollBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends each failed null check to one error path with id still set to the id
    // that failed.
    missingId: {
      id = R.id.grid_scroll_title_view;
      View gridScrollTitleView = ViewBindings.findChildViewById(rootView, id);
      if (gridScrollTitleView == null) {
        break missingId;
      }
      // The found title view is handed to ItemBookMallTitleViewBinding.bind before the next
      // lookup; any exception that bind throws leaves this method at once, and the remaining
      // lookups never run.
      ItemBookMallTitleViewBinding binding_gridScrollTitleView = ItemBookMallTitleViewBinding.bind(gridScrollTitleView);

      id = R.id.grid_scroll_container;
      ViewPagerLoadMoreView gridScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (gridScrollContainer == null) {
        break missingId;
      }

      // Example: if grid_scroll_loading_tip is absent, id equals R.id.grid_scroll_loading_tip at
      // the break, and that name appears in the message.
      id = R.id.grid_scroll_loading_tip;
      LoadingTip gridScrollLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (gridScrollLoadingTip == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and gridScrollView, and is cast to
      // ThemeLinearLayout, so another root type fails with ClassCastException.
      return new ItemBookMallListScrollBinding((ThemeLinearLayout) rootView, (ThemeLinearLayout) rootView, binding_gridScrollTitleView, gridScrollContainer, gridScrollLoadingTip);
    }
    // getResourceName turns the leftover numeric id into a readable package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
