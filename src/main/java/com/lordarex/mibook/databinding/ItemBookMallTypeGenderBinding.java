/*
 * Binds the item_book_mall_type_gender layout, which holds three text views under a
 * ThemeLinearLayout root: tv_title as a ThemeTextView, and tv_male and tv_female as plain
 * TextViews. Instances come only from bind, reached directly or through inflate, and exist only
 * when all three views were found.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.mibook.R;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;

public final class ItemBookMallTypeGenderBinding implements ViewBinding {
  @NonNull
  private final ThemeLinearLayout rootView;

  @NonNull
  public final ThemeTextView tvTitle;

  /**
   * Typed as a plain TextView, unlike tvTitle.
   */
  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvFemale;

  private ItemBookMallTypeGenderBinding(@NonNull ThemeLinearLayout rootView, @NonNull ThemeTextView tvTitle, @NonNull TextView tvMale, @NonNull TextView tvFemale) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvMale = tvMale;
    this.tvFemale = tvFemale;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMallTypeGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMallTypeGenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent may be null here; the root then gets no layout parameters from it.
    View root = inflater.inflate(R.layout.item_book_mall_type_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMallTypeGenderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tv_title, tv_male, tv_female; if tv_male and tv_female are both missing, only
    // tv_male is reported, because the block exits at the first null.
    missingId: {
      id = R.id.tv_title;
      ThemeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_male;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.id.tv_female;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      return new ItemBookMallTypeGenderBinding((ThemeLinearLayout) rootView, tvTitle, tvMale, tvFemale);
    }
    // id still holds the value from the failed lookup, which getResourceName expands for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
