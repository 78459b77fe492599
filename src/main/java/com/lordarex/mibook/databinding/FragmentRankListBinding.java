/*
 * Binds the fragment_rank_list layout: a list of rank types, a list of categories, a book list of
 * type IRecyclerView and a loading tip, all under a LinearLayout root. inflate creates the views
 * and delegates to bind, which resolves each child below the root in order and throws on the first
 * one absent, so every field of a returned binding is non-null.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.widget.recyclerview.IRecyclerView;
import com.lordarex.libmars.widget.recyclerview.LoadingTip;
import com.lordarex.mibook.R;

public final class FragmentRankListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRankTypes;

  @NonNull
  public final RecyclerView rvCategories;

  /**
   * Unlike the other two lists this field is typed IRecyclerView, so the view under rv_books must
   * be that class or its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final IRecyclerView rvBooks;

  @NonNull
  public final LoadingTip loadingTip;

  private FragmentRankListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvRankTypes, @NonNull RecyclerView rvCategories, @NonNull IRecyclerView rvBooks, @NonNull LoadingTip loadingTip) {
    this.rootView = rootView;
    this.rvRankTypes = rvRankTypes;
    this.rvCategories = rvCategories;
    this.rvBooks = rvBooks;
    this.loadingTip = loadingTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; it is attached
    // afterwards, and attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_rank_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankListBinding bind(@NonNull View rootView) {
    int id;
    // id carries the last searched id out of the block, so the error names exactly the child that
    // was missing.
    missingId: {
      id = R.id.rv_rank_types;
      RecyclerView rvRankTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvRankTypes == null) {
        break missingId;
      }

      // Example: if rv_rank_types exists but rv_categories does not, the break leaves id at
      // R.id.rv_categories and rv_books and loading_tip are never looked up.
      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_books;
      IRecyclerView rvBooks = ViewBindings.findChildViewById(rootView, id);
      if (rvBooks == null) {
        break missingId;
      }

      id = R.id.loading_tip;
      LoadingTip loadingTip = ViewBindings.findChildViewById(rootView, id);
      if (loadingTip == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type fails here with ClassCastException.
      return new FragmentRankListBinding((LinearLayout) rootView, rvRankTypes, rvCategories, rvBooks, loadingTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
