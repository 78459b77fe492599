/*
 * Base activity that counts outstanding loading requests, so that one shared loading view stays
 * visible until every request has ended. It also applies the enter and exit animations on create.
 */
package com.lordarex.libmars.activity;

import android.os.Bundle;
import android.view.View;

import com.lordarex.libmars.R;

public abstract class AbsLoadingActivity extends MartianActivity {

  public int loadingCount = 0;

  /**
   * Must return a non-null view whenever adjustLoading runs.
   */
  public abstract View getLoadingView();

  public boolean isLoading() {
    return loadingCount != 0;
  }

  public void adjustLoading(boolean loading) {
    View loadingView = getLoadingView();
    // Extra false calls are clamped to zero. The view is shown only on the 0→1 step, so the
    // sequence true, true, false leaves it visible with a count of 1.
    loadingCount = loading ? loadingCount + 1 : loadingCount - 1;
    if (loadingCount <= 0) {
      loadingCount = 0;
      loadingView.setVisibility(View.GONE);
    } else if (loadingCount == 1){
      loadingView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
  }

}
