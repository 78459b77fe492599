/*
 * Binds the item_rank_page layout, whose root LinearLayout is also exposed as llPage, so getRoot
 * and llPage return the same view. inflate hands the inflated root to bind, which does no id
 * lookups and only casts it.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lordarex.mibook.R;

public final class ItemRankPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPage;

  private ItemRankPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPage) {
    this.rootView = rootView;
    this.llPage = llPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rank_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankPageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same root is passed twice, so adding children through llPage changes what getRoot
    // returns; a root of another type fails the cast.
    return new ItemRankPageBinding((LinearLayout) rootView, (LinearLayout) rootView);
  }
}
