/*
 * Wraps the activity_similarity_book layout so callers reach its recycler view and loading tip
 * through typed final fields instead of repeated id lookups. Both inflate overloads end in bind,
 * which finds each required child under the root, stops at the first one that is absent, and
 * builds the holder only after every lookup succeeded.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.widget.recyclerview.IRecyclerView;
import com.lordarex.libmars.widget.recyclerview.LoadingTip;
import com.lordarex.mibook.R;

public final class ActivitySimilarityBookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IRecyclerView similarityBookRecyclerView;

  @NonNull
  public final LoadingTip similarityLoadingTip;

  private ActivitySimilarityBookBinding(@NonNull FrameLayout rootView, @NonNull IRecyclerView similarityBookRecyclerView, @NonNull LoadingTip similarityLoadingTip) {
    this.rootView = rootView;
    this.similarityBookRecyclerView = similarityBookRecyclerView;
    this.similarityLoadingTip = similarityLoadingTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimilarityBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimilarityBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets attachToParent false, so the parent only supplies layout params and the
    // call returns the inflated root itself; attaching is done by hand below, which requires
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_similarity_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimilarityBookBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the shared error path with id still holding the id just
    // searched, so a missing similarity_loading_tip leaves id at R.id.similarity_loading_tip and
    // the message names it.
    missingId: {
      id = R.id.similarity_book_recycler_view;
      IRecyclerView similarityBookRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (similarityBookRecyclerView == null) {
        break missingId;
      }

      id = R.id.similarity_loading_tip;
      LoadingTip similarityLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (similarityLoadingTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a FrameLayout.
      return new ActivitySimilarityBookBinding((FrameLayout) rootView, similarityBookRecyclerView, similarityLoadingTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
