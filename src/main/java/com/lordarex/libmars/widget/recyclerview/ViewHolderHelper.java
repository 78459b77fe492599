/*
 * A row holder that caches findViewById results in a SparseArray keyed by id. Every chained setter
 * finds its view through that cache, so each id is searched once per row.
 */
package com.lordarex.libmars.widget.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row's holder that finds its views by id once.
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {
  private final SparseArray<View> views = new SparseArray<>();

  public ViewHolderHelper(@NonNull View itemView) {
    super(itemView);
  }

  public View getView(int viewId) {
    // A miss searches the item view. An id not found is stored as null, so it is searched again on
    // every later call.
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return view;
  }

  /**
   * The id must name a TextView; any other view throws ClassCastException.
   */
  public ViewHolderHelper setText(int viewId, String text) {
    ((TextView) getView(viewId)).setText(text);
    return this;
  }

  public ViewHolderHelper setBackgroundRes(int viewId, int backgroundRes) {
    View view = getView(viewId);
    // Setting a background also makes the view visible, which undoes an earlier setVisible(false).
    view.setVisibility(View.VISIBLE);
    view.setBackgroundResource(backgroundRes);
    return this;
  }

  public ViewHolderHelper setVisible(int viewId, boolean visible) {
    // false uses GONE, so the hidden view takes no space.
    getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }

  public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
    getView(viewId).setOnClickListener(listener);
    return this;
  }
}
