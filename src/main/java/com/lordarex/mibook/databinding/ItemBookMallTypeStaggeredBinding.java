/*
 * Binds the item_book_mall_type_staggered layout: a ThemeLinearLayout root with a
 * BookCoverImageView and two ThemeTextViews, tv_book_name and tv_book_intro. Both inflate
 * overloads lead to bind, which looks up the three ids in order and builds the binding only when
 * none is null.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.widget.BookCoverImageView;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class ItemBookMallTypeStaggeredBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  /**
   * Found by id beneath the root; a view with the same id but another class fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final BookCoverImageView bookCover;

  @NonNull
  public final ThemeTextView tvBookName;

  @NonNull
  public final ThemeTextView tvBookIntro;

  private ItemBookMallTypeStaggeredBinding(@NonNull ThemeLinearLayout rootView, @NonNull BookCoverImageView bookCover, @NonNull ThemeTextView tvBookName, @NonNull ThemeTextView tvBookIntro) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.tvBookName = tvBookName;
    this.tvBookIntro = tvBookIntro;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTypeStaggeredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTypeStaggeredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's root; the parent, if given,
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.item_book_mall_type_staggered, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTypeStaggeredBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out leaves the missing view's id for the
    // message.
    missingId: {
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

      id = R.id.tv_book_intro;
      ThemeTextView tvBookIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvBookIntro == null) {
        break missingId;
      }

      // The cast requires a ThemeLinearLayout root.
      return new ItemBookMallTypeStaggeredBinding((ThemeLinearLayout) rootView, bookCover, tvBookName, tvBookIntro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
