/*
 * Binds the item_book_mall_type_recommend_title layout, a ThemeLinearLayout root with two
 * ThemeTextViews, tv_title and tv_more. bind finds both by id and throws a NullPointerException
 * naming the first one absent.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class ItemBookMallTypeRecommendTitleBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeTextView tvTitle;

  @NonNull
  public final ThemeTextView tvMore;

  /**
   * Private; instances come only from bind, after both lookups succeed.
   */
  private ItemBookMallTypeRecommendTitleBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeTextView tvTitle, @NonNull ThemeTextView tvMore) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTypeRecommendTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached result with no parent and nothing attached, so the caller places the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTypeRecommendTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_book_mall_type_recommend_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTypeRecommendTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when tv_title was found, so a missing tv_more is reported on its own.
      id = R.id.tv_more;
      ThemeTextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      return new ItemBookMallTypeRecommendTitleBinding((ThemeLinearLayout) rootView, tvTitle, tvMore);
    }
    // getResourceName expands the id left by the failed lookup for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
