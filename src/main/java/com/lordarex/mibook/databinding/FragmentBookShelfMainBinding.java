/*
 * Binds the fragment_book_shelf_main layout: two tab labels, a view-mode label, delete and done
 * labels for an edit mode, an empty-state text and the book list, all under a ThemeLinearLayout
 * root. inflate creates the tree and optionally adds it to a parent, then delegates to bind. bind
 * resolves the seven children in a fixed order, throws a NullPointerException naming the first one
 * it cannot find, and otherwise returns a holder whose fields are all non-null.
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
import com.lordarex.theme.widgets.ThemeTextView;

public final class FragmentBookShelfMainBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeTextView tvTabShelf;

  @NonNull
  public final ThemeTextView tvTabRecords;

  @NonNull
  public final ThemeTextView tvViewMode;

  @NonNull
  public final ThemeTextView tvEditDelete;

  @NonNull
  public final ThemeTextView tvEditDone;

  @NonNull
  public final ThemeTextView tvEmpty;

  @NonNull
  public final RecyclerView rvBooks;

  /**
   * Private, so instances come only from bind after each child passed its null check.
   */
  private FragmentBookShelfMainBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeTextView tvTabShelf, @NonNull ThemeTextView tvTabRecords, @NonNull ThemeTextView tvViewMode, @NonNull ThemeTextView tvEditDelete, @NonNull ThemeTextView tvEditDone, @NonNull ThemeTextView tvEmpty, @NonNull RecyclerView rvBooks) {
    this.rootView = rootView;
    this.tvTabShelf = tvTabShelf;
    this.tvTabRecords = tvTabRecords;
    this.tvViewMode = tvViewMode;
    this.tvEditDelete = tvEditDelete;
    this.tvEditDone = tvEditDone;
    this.tvEmpty = tvEmpty;
    this.rvBooks = rvBooks;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookShelfMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; its root gets no layout params from a parent until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookShelfMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent false here keeps the return value the inflated root rather than the parent;
    // when attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_book_shelf_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookShelfMainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup and read only on the error path, so after a break it
    // names the view that was missing.
    missingId: {
      id = R.id.tv_tab_shelf;
      ThemeTextView tvTabShelf = ViewBindings.findChildViewById(rootView, id);
      if (tvTabShelf == null) {
        break missingId;
      }

      id = R.id.tv_tab_records;
      ThemeTextView tvTabRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvTabRecords == null) {
        break missingId;
      }

      id = R.id.tv_view_mode;
      ThemeTextView tvViewMode = ViewBindings.findChildViewById(rootView, id);
      if (tvViewMode == null) {
        break missingId;
      }

      id = R.id.tv_edit_delete;
      ThemeTextView tvEditDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvEditDelete == null) {
        break missingId;
      }

      // Example: with tv_edit_delete present but tv_edit_done absent, the break leaves id at
      // R.id.tv_edit_done, and tv_empty and rv_books are never searched.
      id = R.id.tv_edit_done;
      ThemeTextView tvEditDone = ViewBindings.findChildViewById(rootView, id);
      if (tvEditDone == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      ThemeTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.rv_books;
      // findChildViewById searches the subtrees of the root's children, so rv_books is found
      // however deeply it is nested, but never if the root itself carries that id.
      RecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      // The root is cast to ThemeLinearLayout; a layout with another root type fails here with
      // ClassCastException.
      return new FragmentBookShelfMainBinding((ThemeLinearLayout) rootView, tvTabShelf, tvTabRecords, tvViewMode, tvEditDelete, tvEditDone, tvEmpty, rvBooks);
    }
    // getResourceName converts the leftover id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
