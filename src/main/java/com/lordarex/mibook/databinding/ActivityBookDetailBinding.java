/*
 * Inflates the book detail layout and holds typed references to its cover, its text views and the
 * two action views. bind looks up each child by id in a fixed order. It either returns a complete
 * binding or throws an exception naming the first id it could not find. Both inflate forms end in
 * bind, so the same check runs whichever path builds the binding.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.widget.BookCoverImageView;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeTextView;

public final class ActivityBookDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type is narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookCoverImageView bookCover;

  @NonNull
  public final ThemeTextView tvBookName;

  @NonNull
  public final ThemeTextView tvBookInfo;

  @NonNull
  public final TextView tvBookScore;

  @NonNull
  public final ThemeTextView tvRank;

  @NonNull
  public final TextView tvAddBookshelf;

  @NonNull
  public final TextView tvStartReading;

  @NonNull
  public final ThemeTextView tvBookIntro;

  private ActivityBookDetailBinding(@NonNull LinearLayout rootView, @NonNull BookCoverImageView bookCover, @NonNull ThemeTextView tvBookName, @NonNull ThemeTextView tvBookInfo, @NonNull TextView tvBookScore, @NonNull ThemeTextView tvRank, @NonNull TextView tvAddBookshelf, @NonNull TextView tvStartReading, @NonNull ThemeTextView tvBookIntro) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.tvBookName = tvBookName;
    this.tvBookInfo = tvBookInfo;
    this.tvBookScore = tvBookScore;
    this.tvRank = tvRank;
    this.tvAddBookshelf = tvAddBookshelf;
    this.tvStartReading = tvStartReading;
    this.tvBookIntro = tvBookIntro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached, so the parent only supplies layout params; the view is added
    // afterwards, and only when asked.
    View root = inflater.inflate(R.layout.activity_book_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookDetailBinding bind(@NonNull View rootView) {
    // Holds the id last tried, so after a break the message names the view that was missing.
    int id;
    // Any break leaves this block, skips the return and falls to the throw below.
    missingId: {
      id = R.id.book_cover;
      // The result is cast to the field's type here, so a layout that gives this id to another
      // widget class throws ClassCastException.
      BookCoverImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      ThemeTextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_book_info;
      ThemeTextView tvBookInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBookInfo == null) {
        break missingId;
      }

      id = R.id.tv_book_score;
      TextView tvBookScore = ViewBindings.findChildViewById(rootView, id);
      if (tvBookScore == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      ThemeTextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_add_bookshelf;
      TextView tvAddBookshelf = ViewBindings.findChildViewById(rootView, id);
      if (tvAddBookshelf == null) {
        break missingId;
      }

      id = R.id.tv_start_reading;
      TextView tvStartReading = ViewBindings.findChildViewById(rootView, id);
      if (tvStartReading == null) {
        break missingId;
      }

      id = R.id.tv_book_intro;
      ThemeTextView tvBookIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvBookIntro == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root cast fails if the layout's root is
      // not a LinearLayout.
      return new ActivityBookDetailBinding((LinearLayout) rootView, bookCover, tvBookName, tvBookInfo, tvBookScore, tvRank, tvAddBookshelf, tvStartReading, tvBookIntro);
    }
    // getResourceName gives the package:id/name form, for example ending in id/tv_rank when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
