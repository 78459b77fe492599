/*
 * Binds the item_bookmall_list_book layout, a LinearLayout root holding a BookCoverImageView and
 * two ThemeTextViews, to typed fields. Both inflate overloads inflate the layout and hand its root
 * to bind, which looks up each child by id and builds the binding only when all three are found.
 * Otherwise it raises a NullPointerException naming the missing view. Callers then reach the views
 * through the public fields and the root through getRoot.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.widget.BookCoverImageView;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeTextView;

public final class ItemBookmallListBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BookCoverImageView bookCover;

  @NonNull
  public final ThemeTextView tvBookName;

  @NonNull
  public final ThemeTextView tvBookIntro;

  private ItemBookmallListBookBinding(@NonNull LinearLayout rootView, @NonNull BookCoverImageView bookCover, @NonNull ThemeTextView tvBookName, @NonNull ThemeTextView tvBookIntro) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.tvBookName = tvBookName;
    this.tvBookIntro = tvBookIntro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmallListBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmallListBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params for
    // the root; the view joins the parent only through the addView below.
    View root = inflater.inflate(R.layout.item_bookmall_list_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmallListBookBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, and the first null result breaks out with id still holding that view's
    // resource id, so the error names it. For example, with the cover missing, the name and intro
    // are never searched.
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

      return new ItemBookmallListBookBinding((LinearLayout) rootView, bookCover, tvBookName, tvBookIntro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
