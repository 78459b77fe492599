/*
 * Binds the drama_dir_right_sheet layout, exposing a close icon, an origin-book row with its name
 * text and an episode list as final fields on a ThemeLinearLayout root. The one-argument inflate
 * builds a detached tree with no parent, and the three-argument one can add it to a parent; both
 * hand the root to bind. bind looks the four children up in a fixed order and throws on the first
 * one absent, so a holder exists only when all of them were found.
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
import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class DramaDirRightSheetBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeImageView actionbarClose;

  @NonNull
  public final ThemeLinearLayout llOriginBook;

  @NonNull
  public final ThemeTextView tvOriginBookName;

  @NonNull
  public final RecyclerView rvEpisodes;

  private DramaDirRightSheetBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeImageView actionbarClose, @NonNull ThemeLinearLayout llOriginBook, @NonNull ThemeTextView tvOriginBookName, @NonNull RecyclerView rvEpisodes) {
    this.rootView = rootView;
    this.actionbarClose = actionbarClose;
    this.llOriginBook = llOriginBook;
    this.tvOriginBookName = tvOriginBookName;
    this.rvEpisodes = rvEpisodes;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DramaDirRightSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DramaDirRightSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With parent null the root's layout_ attributes get no parent to resolve against; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.drama_dir_right_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DramaDirRightSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first gap, so if both ll_origin_book and
    // rv_episodes are absent the error names only ll_origin_book and rv_episodes is never
    // searched.
    missingId: {
      id = R.id.actionbar_close;
      ThemeImageView actionbarClose = ViewBindings.findChildViewById(rootView, id);
      if (actionbarClose == null) {
        break missingId;
      }

      id = R.id.ll_origin_book;
      ThemeLinearLayout llOriginBook = ViewBindings.findChildViewById(rootView, id);
      if (llOriginBook == null) {
        break missingId;
      }

      id = R.id.tv_origin_book_name;
      ThemeTextView tvOriginBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginBookName == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a ThemeLinearLayout fails
      // here with ClassCastException.
      return new DramaDirRightSheetBinding((ThemeLinearLayout) rootView, actionbarClose, llOriginBook, tvOriginBookName, rvEpisodes);
    }
    // getResourceName turns the numeric id left over from the failed step into its readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
