/*
 * Binds the item_book_mall_type_channel layout, a ThemeLinearLayout root holding one RecyclerView,
 * rv_books. inflate builds the tree and then calls bind, which throws a NullPointerException
 * naming rv_books if that child is absent.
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
import com.lordarex.theme.widgets.ThemeLinearLayout;

public final class ItemBookMallTypeChannelBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final RecyclerView rvBooks;

  private ItemBookMallTypeChannelBinding(@NonNull ThemeLinearLayout rootView, @NonNull RecyclerView rvBooks) {
    this.rootView = rootView;
    this.rvBooks = rvBooks;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTypeChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root: no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTypeChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_book_mall_type_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTypeChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_books;
      // findChildViewById searches beneath rootView only, so the id on the root itself would not
      // match.
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      // Requires the root to be a ThemeLinearLayout; any other type throws ClassCastException
      // here.
      return new ItemBookMallTypeChannelBinding((ThemeLinearLayout) rootView, rvBooks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
