/*
 * Binds the fragment_yw_book_mall layout: a SwipeRefreshLayout, a RecyclerView and a loading tip
 * under a FrameLayout root. inflate builds the tree, optionally adds it to a parent and delegates
 * to bind, which searches the three children in order and throws a NullPointerException naming the
 * first one missing; a holder is created only after all three were found.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.libmars.widget.recyclerview.LoadingTip;
import com.lordarex.mibook.R;

public final class FragmentYwBookMallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingTip loadingTip;

  private FragmentYwBookMallBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull LoadingTip loadingTip) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.loadingTip = loadingTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYwBookMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYwBookMallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the return value is the root; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_yw_book_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYwBookMallBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed null check to one error path with id still set to the
    // id that failed.
    missingId: {
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findChildViewById searches each child's whole subtree, so recycler_view is found whether
      // it sits directly under the root or inside the refresh layout.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading_tip;
      LoadingTip loadingTip = ViewBindings.findChildViewById(rootView, id);
      if (loadingTip == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout with another root type fails here with
      // ClassCastException.
      return new FragmentYwBookMallBinding((FrameLayout) rootView, refreshLayout, recyclerView, loadingTip);
    }
    // Example: an absent loading_tip leaves id at R.id.loading_tip, and its resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
