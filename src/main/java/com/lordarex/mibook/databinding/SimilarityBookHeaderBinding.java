/*
 * Binds the similarity_book_header layout: a RelativeLayout root with a BannerLayout and a
 * TextView. Both inflate forms hand the inflated root to bind, which finds the banner, then the
 * name text. It builds the binding only if both are present; otherwise it throws a
 * NullPointerException carrying the missing id's resource name.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.mibook.R;
import com.lordarex.mibook.ui.recybanner.BannerLayout;

public final class SimilarityBookHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BannerLayout recyclerViewBanner;

  @NonNull
  public final TextView similarityBookName;

  private SimilarityBookHeaderBinding(@NonNull RelativeLayout rootView, @NonNull BannerLayout recyclerViewBanner, @NonNull TextView similarityBookName) {
    this.rootView = rootView;
    this.recyclerViewBanner = recyclerViewBanner;
    this.similarityBookName = similarityBookName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimilarityBookHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimilarityBookHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is never attached here; attaching happens only through addView when requested.
    View root = inflater.inflate(R.layout.similarity_book_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimilarityBookHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The banner is searched first, so if both views are missing, only recycler_view_banner is
      // reported.
      id = R.id.recycler_view_banner;
      BannerLayout recyclerViewBanner = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBanner == null) {
        break missingId;
      }

      id = R.id.similarity_book_name;
      TextView similarityBookName = ViewBindings.findChildViewById(rootView, id);
      if (similarityBookName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException even though
      // both children were found.
      return new SimilarityBookHeaderBinding((RelativeLayout) rootView, recyclerViewBanner, similarityBookName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
