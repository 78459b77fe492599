/*
 * Binds the item_book_mall_type_reading_record layout: a ThemeLinearLayout root containing a
 * BookCoverImageView, two ThemeTextViews and a plain TextView. A tree from inflate or one the
 * caller already has is passed to bind. bind checks book_cover, tv_book_name, tv_chapter and
 * tv_continue in that order and throws for the first one missing.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.widget.BookCoverImageView;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class ItemBookMallTypeReadingRecordBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * A view with this id but of a different class causes a ClassCastException when bind assigns the
   * lookup result.
   */
  @NonNull
  public final BookCoverImageView bookCover;

  @NonNull
  public final ThemeTextView tvBookName;

  @NonNull
  public final ThemeTextView tvChapter;

  @NonNull
  public final TextView tvContinue;

  private ItemBookMallTypeReadingRecordBinding(@NonNull ThemeLinearLayout rootView, @NonNull BookCoverImageView bookCover, @NonNull ThemeTextView tvBookName, @NonNull ThemeTextView tvChapter, @NonNull TextView tvContinue) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.tvBookName = tvBookName;
    this.tvChapter = tvChapter;
    this.tvContinue = tvContinue;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTypeReadingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent; the caller adds it to a hierarchy later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTypeReadingRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps the returned View as the layout's root, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.item_book_mall_type_reading_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTypeReadingRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup is what lets the throw after the block name the view that
      // was missing.
      id = R.id.book_cover;
      BookCoverImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      ThemeTextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_chapter;
      ThemeTextView tvChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvChapter == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      // The found views map one to one onto the constructor arguments; the root must be a
      // ThemeLinearLayout.
      return new ItemBookMallTypeReadingRecordBinding((ThemeLinearLayout) rootView, bookCover, tvBookName, tvChapter, tvContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
