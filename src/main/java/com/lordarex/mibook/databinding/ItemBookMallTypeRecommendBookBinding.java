/*
 * Binds the item_book_mall_type_recommend_book layout: a ThemeLinearLayout root, an inner
 * LinearLayout named list_book_view, a BookCoverImageView, three ThemeTextViews and a plain
 * TextView for tv_book_score. bind checks the six ids in field order and constructs the binding
 * only once all are found. Otherwise it throws a NullPointerException naming the first id that is
 * absent.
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
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class ItemBookMallTypeRecommendBookBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * A child LinearLayout distinct from the root, found by id like the other views.
   */
  @NonNull
  public final LinearLayout listBookView;

  @NonNull
  public final BookCoverImageView bookCover;

  @NonNull
  public final ThemeTextView tvBookName;

  @NonNull
  public final ThemeTextView tvBookShortContent;

  @NonNull
  public final ThemeTextView tvBookAuthorName;

  @NonNull
  public final TextView tvBookScore;

  private ItemBookMallTypeRecommendBookBinding(@NonNull ThemeLinearLayout rootView, @NonNull LinearLayout listBookView, @NonNull BookCoverImageView bookCover, @NonNull ThemeTextView tvBookName, @NonNull ThemeTextView tvBookShortContent, @NonNull ThemeTextView tvBookAuthorName, @NonNull TextView tvBookScore) {
    this.rootView = rootView;
    this.listBookView = listBookView;
    this.bookCover = bookCover;
    this.tvBookName = tvBookName;
    this.tvBookShortContent = tvBookShortContent;
    this.tvBookAuthorName = tvBookAuthorName;
    this.tvBookScore = tvBookScore;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTypeRecommendBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTypeRecommendBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed for layout parameters only; addView below does the attaching when
    // requested.
    View root = inflater.inflate(R.layout.item_book_mall_type_recommend_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTypeRecommendBookBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: any null lookup breaks to the throw, skipping every
    // later lookup and the constructor.
    missingId: {
      id = R.id.list_book_view;
      LinearLayout listBookView = ViewBindings.findChildViewById(rootView, id);
      if (listBookView == null) {
        break missingId;
      }

      // book_cover is searched for anywhere beneath rootView, not only inside list_book_view.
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

      id = R.id.tv_book_short_content;
      ThemeTextView tvBookShortContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBookShortContent == null) {
        break missingId;
      }

      id = R.id.tv_book_author_name;
      ThemeTextView tvBookAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthorName == null) {
        break missingId;
      }

      id = R.id.tv_book_score;
      // A plain TextView, unlike the ThemeTextView fields around it.
      TextView tvBookScore = ViewBindings.findChildViewById(rootView, id);
      if (tvBookScore == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ThemeLinearLayout.
      return new ItemBookMallTypeRecommendBookBinding((ThemeLinearLayout) rootView, listBookView, bookCover, tvBookName, tvBookShortContent, tvBookAuthorName, tvBookScore);
    }
    // Example: if only tv_book_score is missing, id holds the tv_book_score id here and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
