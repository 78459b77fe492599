/*
 * Holds direct references to the cover, texts, chapter row and select icon of one reading-record
 * item. inflate turns the layout into a view tree, and bind then resolves nine child views by id
 * in a fixed order. bind returns an instance only after every lookup succeeds. If any lookup
 * fails, bind throws a NullPointerException naming the first absent id, so a layout change that
 * drops or renames a view fails here at bind time rather than later at use.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;
import com.lordarex.libmars.widget.BookCoverImageView;
import com.lordarex.mibook.R;

public final class ItemReadingRecordRadiusBinding implements ViewBinding {
  /**
   * Root returned by getRoot; all nine public fields are descendants located from it.
   */
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final BookCoverImageView bookHistoryCover;

  @NonNull
  public final ImageView bpItemSelect;

  @NonNull
  public final ThemeTextView recordAddBookshelf;

  @NonNull
  public final RelativeLayout rlChapterTitle;

  @NonNull
  public final ThemeTextView tvBookName;

  @NonNull
  public final ThemeTextView tvChapterTitle;

  @NonNull
  public final ThemeTextView tvLastReadingTime;

  @NonNull
  public final ThemeTextView tvRecordAuthor;

  @NonNull
  public final TextView tvTitleName;

  /**
   * Reachable only through bind, so every field is guaranteed to hold a located, non-null view.
   */
  private ItemReadingRecordRadiusBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull BookCoverImageView bookHistoryCover, @NonNull ImageView bpItemSelect,
      @NonNull ThemeTextView recordAddBookshelf, @NonNull RelativeLayout rlChapterTitle,
      @NonNull ThemeTextView tvBookName, @NonNull ThemeTextView tvChapterTitle,
      @NonNull ThemeTextView tvLastReadingTime, @NonNull ThemeTextView tvRecordAuthor,
      @NonNull TextView tvTitleName) {
    this.rootView = rootView;
    this.bookHistoryCover = bookHistoryCover;
    this.bpItemSelect = bpItemSelect;
    this.recordAddBookshelf = recordAddBookshelf;
    this.rlChapterTitle = rlChapterTitle;
    this.tvBookName = tvBookName;
    this.tvChapterTitle = tvChapterTitle;
    this.tvLastReadingTime = tvLastReadingTime;
    this.tvRecordAuthor = tvRecordAuthor;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadingRecordRadiusBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container, and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadingRecordRadiusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the item root for bind, while a non-null
    // parent still provides layout params. When attachToParent is true, the method adds the root
    // itself, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_reading_record_radius, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadingRecordRadiusBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed check breaks to the code after this block, and falling through to the return
    // means all nine views were found.
    missingId: {
      id = R.id.book_history_cover;
      BookCoverImageView bookHistoryCover = ViewBindings.findChildViewById(rootView, id);
      if (bookHistoryCover == null) {
        break missingId;
      }

      id = R.id.bp_item_select;
      ImageView bpItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (bpItemSelect == null) {
        break missingId;
      }

      id = R.id.record_add_bookshelf;
      ThemeTextView recordAddBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (recordAddBookshelf == null) {
        break missingId;
      }

      id = R.id.rl_chapter_title;
      RelativeLayout rlChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlChapterTitle == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so only the first absence is reported. For example, if
      // both tv_book_name and tv_title_name are missing, the error names tv_book_name, because it
      // is checked first.
      id = R.id.tv_book_name;
      ThemeTextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_chapter_title;
      ThemeTextView tvChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterTitle == null) {
        break missingId;
      }

      id = R.id.tv_last_reading_time;
      ThemeTextView tvLastReadingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastReadingTime == null) {
        break missingId;
      }

      id = R.id.tv_record_author;
      ThemeTextView tvRecordAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordAuthor == null) {
        break missingId;
      }

      id = R.id.tv_title_name;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root of another type fails with
      // ClassCastException only after all children were found.
      return new ItemReadingRecordRadiusBinding((ThemeLinearLayout) rootView, bookHistoryCover,
          bpItemSelect, recordAddBookshelf, rlChapterTitle, tvBookName, tvChapterTitle,
          tvLastReadingTime, tvRecordAuthor, tvTitleName);
    }
    // getResourceName turns the stored id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
