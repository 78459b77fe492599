/*
 * Binds the item_book_mall_type_rank layout, whose root is a plain LinearLayout, to a nested
 * ItemBookMallTitleViewBinding plus a RecyclerView, a ViewPagerLoadMoreView and a LoadingTip. bind
 * runs its checks in field order and builds the binding only when all four are present. Unlike the
 * category and grid bindings, it keeps no llItemRoot alias of the root.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.widget.recyclerview.LoadingTip;
import com.lordarex.mibook.R;
import com.lordarex.mibook.mvvm.widget.ViewPagerLoadMoreView;

public final class ItemBookMallTypeRankBinding implements ViewBinding {
  /**
   * A plain LinearLayout rather than a ThemeLinearLayout, so getRoot returns that type to callers.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemBookMallTitleViewBinding titleView;

  @NonNull
  public final RecyclerView categoryTagsContainer;

  @NonNull
  public final ViewPagerLoadMoreView viewPagerContainer;

  @NonNull
  public final LoadingTip gridItemRankLoadingTip;

  private ItemBookMallTypeRankBinding(@NonNull LinearLayout rootView, @NonNull ItemBookMallTitleViewBinding titleView, @NonNull RecyclerView categoryTagsContainer, @NonNull ViewPagerLoadMoreView viewPagerContainer, @NonNull LoadingTip gridItemRankLoadingTip) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.categoryTagsContainer = categoryTagsContainer;
    this.viewPagerContainer = viewPagerContainer;
    this.gridItemRankLoadingTip = gridItemRankLoadingTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTypeRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTypeRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed whatever attachToParent says, so that inflate returns the layout root;
    // attaching is done afterwards.
    View root = inflater.inflate(R.layout.item_book_mall_type_rank, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTypeRankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_view;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // The nested bind runs immediately, so missing children of the title view fail here, before
      // category_tags_container, view_pager_container or grid_item_rank_loading_tip is looked up.
      ItemBookMallTitleViewBinding binding_titleView = ItemBookMallTitleViewBinding.bind(titleView);

      id = R.id.category_tags_container;
      RecyclerView categoryTagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryTagsContainer == null) {
        break missingId;
      }

      id = R.id.view_pager_container;
      ViewPagerLoadMoreView viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      id = R.id.grid_item_rank_loading_tip;
      LoadingTip gridItemRankLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (gridItemRankLoadingTip == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout or a subclass of it; otherwise it throws
      // ClassCastException.
      return new ItemBookMallTypeRankBinding((LinearLayout) rootView, binding_titleView, categoryTagsContainer, viewPagerContainer, gridItemRankLoadingTip);
    }
    // Resolves the id left by the failing lookup into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
