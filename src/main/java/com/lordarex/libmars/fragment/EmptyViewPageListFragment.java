/*
 * A list fragment whose layout pairs the list with a progress bar and a tappable empty-state text,
 * and switches between them with a counter of open loads. onCreateView wires the views.
 * showLoading and hideLoading each move the counter by one, and the progress bar shows while any
 * load is open. When the last load closes, the empty text appears if the list has no adapter or no
 * rows. Tapping the empty text calls reload, which here just opens another load.
 */
package com.lordarex.libmars.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lordarex.libmars.R;

public class EmptyViewPageListFragment extends PageListFragment {
  public TextView emptyText;
  public ProgressBar progressBar;
  public ListView listView;
  /**
   * Count of loads started but not yet finished; it is kept at zero or above.
   */
  public int loadingCount = 0;

  @Override
  @NonNull
  public ListView getListView() {
    // Returns the list found in onCreateView, so it is null before the view exists.
    return listView;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.libmars_list_with_empty_view, container, false);
    progressBar = root.findViewById(R.id.pb_loading);
    emptyText = root.findViewById(R.id.libmars_empty_text);
    emptyText.setText(getEmptyText());
    emptyText.setOnClickListener(this::onEmptyClick);
    listView = root.findViewById(android.R.id.list);
    return root;
  }

  public void startLoading() {
    showLoading();
  }

  public String getEmptyText() {
    return "列表为空，点击刷新";
  }

  /**
   * Final, so subclasses change the tap behaviour by overriding reload instead.
   */
  public final void onEmptyClick(View view) {
    reload();
  }

  public void reload() {
    startLoading();
  }

  public void hideLoading() {
    updateLoadingState(false);
  }

  public void showLoading() {
    updateLoadingState(true);
  }

  private void updateLoadingState(boolean loading) {
    // Trace: two showLoading calls give 2. One hideLoading gives 1 and the progress bar stays. A
    // second gives 0 and the empty check runs. A surplus hideLoading would give -1, which is
    // clamped back to 0.
    loadingCount += loading ? 1 : -1;
    if (loadingCount <= 0) {
      loadingCount = 0;
      progressBar.setVisibility(View.GONE);
      // If we are not currently loading, show the empty view (if
      // the list is currently empty).
      if (listView != null) {
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
          emptyText.setVisibility(View.VISIBLE);
        }
      }
    } else if (loadingCount == 1) {
      // If we are now currently loading, as long as the count was
      // previously at zero, then hide the empty view.
      progressBar.setVisibility(View.VISIBLE);
      emptyText.setVisibility(View.GONE);
    }
  }
}
