/*
 * Holds direct references to the views of one inflated grid item, so callers can reach each view
 * without repeated lookups. Both inflate overloads turn the layout into views and pass the root to
 * bind; callers that already have the view tree can call bind directly. bind builds an instance
 * only after all six child views are found, and otherwise throws.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordarex.theme.widgets.ThemeTextView;
import com.lordarex.libmars.widget.BookCoverImageView;
import com.lordarex.mibook.R;

public final class ItemBookShelfGridRadiusBinding implements ViewBinding {
  /**
   * Root of the item's view tree, and the view that bind searched to find every public field
   * below.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookCoverImageView bookGridCover;

  @NonNull
  public final ThemeTextView bookShelfGridBookName;

  @NonNull
  public final TextView bookShelfGridSign;

  @NonNull
  public final TextView bookrackGridTitleName;

  @NonNull
  public final ImageView bpItemSelect;

  @NonNull
  public final ThemeTextView tvReadingRecord;

  /**
   * Private, so bind is the only way to create an instance, and every field holds a view that was
   * already checked for null.
   */
  private ItemBookShelfGridRadiusBinding(@NonNull LinearLayout rootView,
      @NonNull BookCoverImageView bookGridCover, @NonNull ThemeTextView bookShelfGridBookName,
      @NonNull TextView bookShelfGridSign, @NonNull TextView bookrackGridTitleName,
      @NonNull ImageView bpItemSelect, @NonNull ThemeTextView tvReadingRecord) {
    this.rootView = rootView;
    this.bookGridCover = bookGridCover;
    this.bookShelfGridBookName = bookShelfGridBookName;
    this.bookShelfGridSign = bookShelfGridSign;
    this.bookrackGridTitleName = bookrackGridTitleName;
    this.bpItemSelect = bpItemSelect;
    this.tvReadingRecord = tvReadingRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookShelfGridRadiusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookShelfGridRadiusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the item root itself is returned and passed to
    // bind rather than the parent. A non-null parent still supplies the layout params. Callers
    // must pass a parent whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.item_book_shelf_grid_radius, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookShelfGridRadiusBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.book_grid_cover;
      BookCoverImageView bookGridCover = ViewBindings.findChildViewById(rootView, id);
      if (bookGridCover == null) {
        break missingId;
      }

      id = R.id.book_shelf_grid_book_name;
      ThemeTextView bookShelfGridBookName = ViewBindings.findChildViewById(rootView, id);
      if (bookShelfGridBookName == null) {
        break missingId;
      }

      id = R.id.book_shelf_grid_sign;
      TextView bookShelfGridSign = ViewBindings.findChildViewById(rootView, id);
      if (bookShelfGridSign == null) {
        break missingId;
      }

      id = R.id.bookrack_grid_title_name;
      TextView bookrackGridTitleName = ViewBindings.findChildViewById(rootView, id);
      if (bookrackGridTitleName == null) {
        break missingId;
      }

      id = R.id.bp_item_select;
      ImageView bpItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (bpItemSelect == null) {
        break missingId;
      }

      id = R.id.tv_reading_record;
      ThemeTextView tvReadingRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingRecord == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a LinearLayout fails
      // with ClassCastException rather than the missing-view error.
      return new ItemBookShelfGridRadiusBinding((LinearLayout) rootView, bookGridCover,
          bookShelfGridBookName, bookShelfGridSign, bookrackGridTitleName, bpItemSelect,
          tvReadingRecord);
    }
    // Turns the numeric id into its full package:type/entry name for the message. For example, if
    // the cover is absent, id still holds R.id.book_grid_cover and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
