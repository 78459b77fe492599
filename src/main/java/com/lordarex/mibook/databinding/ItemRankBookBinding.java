/*
 * Binds the item_rank_book layout, a LinearLayout root with a rank index text, a
 * BookCoverImageView, a name text and a category text, to typed fields. Both inflate forms inflate
 * the layout and pass its root to bind. bind resolves all four children by id and only then builds
 * the binding; a missing child raises a NullPointerException carrying that id's resource name. The
 * fields are final, so a binding keeps referring to the views it was built from.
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

public final class ItemRankBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThemeTextView bsRankIndex;

  @NonNull
  public final BookCoverImageView bookCover;

  @NonNull
  public final ThemeTextView bsRankBookName;

  @NonNull
  public final ThemeTextView bsRankBookCategory;

  private ItemRankBookBinding(@NonNull LinearLayout rootView, @NonNull ThemeTextView bsRankIndex, @NonNull BookCoverImageView bookCover, @NonNull ThemeTextView bsRankBookName, @NonNull ThemeTextView bsRankBookCategory) {
    this.rootView = rootView;
    this.bsRankIndex = bsRankIndex;
    this.bookCover = bookCover;
    this.bsRankBookName = bsRankBookName;
    this.bsRankBookCategory = bsRankBookCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rank_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankBookBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The four ids are searched in this order below rootView. When several are missing, only the
      // first one reached is named in the exception, for example bs_rank_index before book_cover.
      id = R.id.bs_rank_index;
      ThemeTextView bsRankIndex = ViewBindings.findChildViewById(rootView, id);
      if (bsRankIndex == null) {
        break missingId;
      }

      id = R.id.book_cover;
      BookCoverImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.bs_rank_book_name;
      ThemeTextView bsRankBookName = ViewBindings.findChildViewById(rootView, id);
      if (bsRankBookName == null) {
        break missingId;
      }

      id = R.id.bs_rank_book_category;
      ThemeTextView bsRankBookCategory = ViewBindings.findChildViewById(rootView, id);
      if (bsRankBookCategory == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; a different root type fails here
      // with a ClassCastException instead of the missing-id error.
      return new ItemRankBookBinding((LinearLayout) rootView, bsRankIndex, bookCover, bsRankBookName, bsRankBookCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
