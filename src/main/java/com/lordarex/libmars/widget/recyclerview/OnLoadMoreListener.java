/*
 * Callback the list calls with its footer view when a downward scroll reaches the end while the
 * footer is GONE.
 */
package com.lordarex.libmars.widget.recyclerview;

import android.view.View;

public interface OnLoadMoreListener {
  void onLoadMore(View loadMoreView);
}
