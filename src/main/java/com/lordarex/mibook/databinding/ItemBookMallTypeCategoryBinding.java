/*
 * Binds the item_book_mall_type_category layout, whose root is a ThemeLinearLayout, to typed
 * fields, including a nested ItemBookMallTitleViewBinding for the included title view. inflate
 * creates the view tree and hands it to bind. bind checks title_view, category_tags_container,
 * grid_scroll_container and category_loading_tip in that order and throws a NullPointerException
 * on the first one absent.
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
import com.lordarex.libmars.widget.recyclerview.LoadingTip;
import com.lordarex.mibook.R;
import com.lordarex.mibook.mvvm.widget.ViewPagerLoadMoreView;
import com.lordarex.theme.widgets.ThemeLinearLayout;

public final class ItemBookMallTypeCategoryBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * Refers to the same view as rootView, since bind passes the root for both fields.
   */
  @NonNull
  public final ThemeLinearLayout llItemRoot;

  /**
   * Holds a full binding rather than a View, so the title row's children are reached through it,
   * for example titleView.contentTitle.
   */
  @NonNull
  public final ItemBookMallTitleViewBinding titleView;

  @NonNull
  public final RecyclerView categoryTagsContainer;

  @NonNull
  public final ViewPagerLoadMoreView gridScrollContainer;

  @NonNull
  public final LoadingTip categoryLoadingTip;

  private ItemBookMallTypeCategoryBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeLinearLayout llItemRoot, @NonNull ItemBookMallTitleViewBinding titleView, @NonNull RecyclerView categoryTagsContainer, @NonNull ViewPagerLoadMoreView gridScrollContainer, @NonNull LoadingTip categoryLoadingTip) {
    this.rootView = rootView;
    this.llItemRoot = llItemRoot;
    this.titleView = titleView;
    this.categoryTagsContainer = categoryTagsContainer;
    this.gridScrollContainer = gridScrollContainer;
    this.categoryLoadingTip = categoryLoadingTip;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTypeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTypeCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout parameters here; attaching, when asked, happens after inflation
    // through addView.
    View root = inflater.inflate(R.layout.item_book_mall_type_category, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTypeCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_view;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // Binding the nested title runs its own lookups right away, so a missing child inside the
      // title view throws from ItemBookMallTitleViewBinding.bind before category_tags_container is
      // even checked.
      ItemBookMallTitleViewBinding binding_titleView = ItemBookMallTitleViewBinding.bind(titleView);

      id = R.id.category_tags_container;
      RecyclerView categoryTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryTagsContainer == null) {
        break missingId;
      }

      id = R.id.grid_scroll_container;
      ViewPagerLoadMoreView gridScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (gridScrollContainer == null) {
        break missingId;
      }

      id = R.id.category_loading_tip;
      LoadingTip categoryLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (categoryLoadingTip == null) {
        break missingId;
      }

      // rootView is cast twice and must be a ThemeLinearLayout, or the cast throws
      // ClassCastException.
      return new ItemBookMallTypeCategoryBinding((ThemeLinearLayout) rootView, (ThemeLinearLayout) rootView, binding_titleView, categoryTagsContainer, gridScrollContainer, categoryLoadingTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
