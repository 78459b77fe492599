/*
 * Inflates the search screen layout and binds its text input and the frame that holds results;
 * both are required. bind checks the input first, then the result frame, and throws an exception
 * naming the first one absent. Otherwise the root is cast to LinearLayout.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.mibook.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  /**
   * Only a FrameLayout container; this class places nothing in it.
   */
  @NonNull
  public final FrameLayout searchResult;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput, @NonNull FrameLayout searchResult) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.searchResult = searchResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Attaches after inflating, and only when asked; otherwise the parent just supplies layout
    // params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Names the view being looked up, so a break leaves the absent view's id for the message.
    missingId: {
      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_result;
      FrameLayout searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      // Reached only when both views exist; the root must be a LinearLayout.
      return new ActivitySearchBinding((LinearLayout) rootView, searchInput, searchResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
