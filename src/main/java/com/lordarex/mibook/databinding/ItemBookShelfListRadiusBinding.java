/*
 * Holds direct references to the views of one list item, whose root layout also serves as the item
 * container. Both inflate overloads inflate the layout and pass its root to bind. bind checks the
 * seven child views in a fixed order and stops at the first one missing, throwing with that view's
 * resource name. An instance exists only when every lookup succeeded, so callers can use each
 * field without a null check.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;
import com.lordarex.libmars.widget.BookCoverImageView;
import com.lordarex.mibook.R;

public final class ItemBookShelfListRadiusBinding implements ViewBinding {
  /**
   * Same object as bookListItemContainer; both are set from the single root passed to bind.
   */
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final BookCoverImageView bookListCover;

  @NonNull
  public final ThemeLinearLayout bookListItemContainer;

  @NonNull
  public final ImageView bpItemSelect;

  @NonNull
  public final TextView ivUpdateSign;

  @NonNull
  public final ThemeTextView tvReadingRecord;

  @NonNull
  public final TextView tvTitleName;

  @NonNull
  public final ThemeTextView tvUrl;

  @NonNull
  public final ThemeTextView tvUrlName;

  /**
   * Takes the root twice, once as rootView and once as bookListItemContainer, because the
   * container is the root itself rather than a child.
   */
  private ItemBookShelfListRadiusBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull BookCoverImageView bookListCover, @NonNull ThemeLinearLayout bookListItemContainer,
      @NonNull ImageView bpItemSelect, @NonNull TextView ivUpdateSign,
      @NonNull ThemeTextView tvReadingRecord, @NonNull TextView tvTitleName,
      @NonNull ThemeTextView tvUrl, @NonNull ThemeTextView tvUrlName) {
    this.rootView = rootView;
    this.bookListCover = bookListCover;
    this.bookListItemContainer = bookListItemContainer;
    this.bpItemSelect = bpItemSelect;
    this.ivUpdateSign = ivUpdateSign;
    this.tvReadingRecord = tvReadingRecord;
    this.tvTitleName = tvTitleName;
    this.tvUrl = tvUrl;
    this.tvUrlName = tvUrlName;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookShelfListRadiusBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not taken from any container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookShelfListRadiusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned view is the item root, not the parent. addView
    // then attaches it by hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_book_shelf_list_radius, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookShelfListRadiusBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.book_list_cover;
      BookCoverImageView bookListCover = ViewBindings.findChildViewById(rootView, id);
      if (bookListCover == null) {
        break missingId;
      }

      // The container is not looked up; it is the root cast to ThemeLinearLayout. The cast runs
      // before the remaining lookups, so a root of another type throws ClassCastException here,
      // even if later views would also be missing.
      ThemeLinearLayout bookListItemContainer = (ThemeLinearLayout) rootView;

      id = R.id.bp_item_select;
      ImageView bpItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (bpItemSelect == null) {
        break missingId;
      }

      id = R.id.iv_update_sign;
      TextView ivUpdateSign = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateSign == null) {
        break missingId;
      }

      id = R.id.tv_reading_record;
      ThemeTextView tvReadingRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingRecord == null) {
        break missingId;
      }

      id = R.id.tv_title_name;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      id = R.id.tv_url;
      ThemeTextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      id = R.id.tv_url_name;
      ThemeTextView tvUrlName = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlName == null) {
        break missingId;
      }

      return new ItemBookShelfListRadiusBinding((ThemeLinearLayout) rootView, bookListCover,
          bookListItemContainer, bpItemSelect, ivUpdateSign, tvReadingRecord, tvTitleName, tvUrl,
          tvUrlName);
    }
    // id still names the failed lookup. For example, if tv_url is absent, the loop has passed the
    // earlier checks, and the message reports R.id.tv_url's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
