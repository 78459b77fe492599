/*
 * Holds typed references to the views of the drama_dir_bottom_sheet layout, so callers can reach
 * them without repeated id lookups. Either inflate overload builds the layout and hands its root
 * to bind. bind resolves thirteen descendant views by id and passes them, with the root cast to
 * ThemeLinearLayout, to the private constructor. Every reference is final and set once, so a
 * binding keeps pointing at the views that existed when it was bound.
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

import com.lordarex.libmars.widget.BookCoverImageView;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DramaDirBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final BookCoverImageView ivCover;

  @NonNull
  public final ThemeImageView ivRight;

  @NonNull
  public final LinearLayout llEpisode;

  @NonNull
  public final ThemeLinearLayout llOriginBook;

  @NonNull
  public final LinearLayout llRecommendTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final RecyclerView rvRanges;

  @NonNull
  public final ThemeTextView tvAddBookShelf;

  @NonNull
  public final ThemeTextView tvDes;

  @NonNull
  public final ThemeTextView tvName;

  @NonNull
  public final ThemeTextView tvOriginBookName;

  /**
   * Private so instances come only from bind, which has already found every argument; no checks
   * are repeated here.
   */
  private DramaDirBottomSheetBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull BookCoverImageView ivCover, @NonNull ThemeImageView ivRight,
      @NonNull LinearLayout llEpisode, @NonNull ThemeLinearLayout llOriginBook,
      @NonNull LinearLayout llRecommendTitle, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvEpisodes,
      @NonNull RecyclerView rvRanges, @NonNull ThemeTextView tvAddBookShelf,
      @NonNull ThemeTextView tvDes, @NonNull ThemeTextView tvName,
      @NonNull ThemeTextView tvOriginBookName) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivRight = ivRight;
    this.llEpisode = llEpisode;
    this.llOriginBook = llOriginBook;
    this.llRecommendTitle = llRecommendTitle;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rvEpisodes = rvEpisodes;
    this.rvRanges = rvRanges;
    this.tvAddBookShelf = tvAddBookShelf;
    this.tvDes = tvDes;
    this.tvName = tvName;
    this.tvOriginBookName = tvOriginBookName;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DramaDirBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout attributes
    // against; use the three-argument form when the eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DramaDirBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; passing parent only lets it build matching LayoutParams,
    // and the addView below does the attaching, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.drama_dir_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DramaDirBottomSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A break skips the constructor call and lands on the throw; views found before it are
    // dropped, and nothing partially bound is returned.
    missingId: {
      id = R.id.iv_cover;
      // The search covers only views below rootView, so the root's own id never matches; a view of
      // another class under this id fails with ClassCastException on assignment instead of
      // reaching the null check.
      BookCoverImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ThemeImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_episode;
      LinearLayout llEpisode = ViewBindings.findChildViewById(rootView, id);
      if (llEpisode == null) {
        break missingId;
      }

      id = R.id.ll_origin_book;
      ThemeLinearLayout llOriginBook = ViewBindings.findChildViewById(rootView, id);
      if (llOriginBook == null) {
        break missingId;
      }

      id = R.id.ll_recommend_title;
      LinearLayout llRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.rv_ranges;
      RecyclerView rvRanges = ViewBindings.findChildViewById(rootView, id);
      if (rvRanges == null) {
        break missingId;
      }

      id = R.id.tv_add_book_shelf;
      ThemeTextView tvAddBookShelf = ViewBindings.findChildViewById(rootView, id);
      if (tvAddBookShelf == null) {
        break missingId;
      }

      id = R.id.tv_des;
      ThemeTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_name;
      ThemeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_origin_book_name;
      ThemeTextView tvOriginBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginBookName == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ThemeLinearLayout; any other root
      // type fails here with ClassCastException, after all children were found.
      return new DramaDirBottomSheetBinding((ThemeLinearLayout) rootView, ivCover, ivRight,
          llEpisode, llOriginBook, llRecommendTitle, recyclerView, refreshLayout, rvEpisodes,
          rvRanges, tvAddBookShelf, tvDes, tvName, tvOriginBookName);
    }
    // getResourceName turns the int into its package:id/entry form, so a missing tv_des is
    // reported by that readable name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no throws clause; it means the layout and this class
    // disagree on which views are required.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
