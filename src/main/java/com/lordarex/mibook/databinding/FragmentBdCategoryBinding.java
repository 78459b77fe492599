/*
 * Binds the fragment_bd_category layout, whose root is itself the category RecyclerView, so bind
 * needs no child lookups and the binding holds that one view twice.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lordarex.mibook.R;

public final class FragmentBdCategoryBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvCategories;

  private FragmentBdCategoryBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvCategories) {
    this.rootView = rootView;
    this.rvCategories = rvCategories;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBdCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBdCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bd_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBdCategoryBinding bind(@NonNull View rootView) {
    // No child lookup runs here to catch a null root, and casting null succeeds, so without this
    // check a null input would produce a binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Both arguments are the same object, so rvCategories and getRoot return one view; a root of
    // another type throws ClassCastException here.
    return new FragmentBdCategoryBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
