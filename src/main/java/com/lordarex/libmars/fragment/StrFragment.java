/*
 * Fragment base whose view is a SwipeRefreshLayout wrapping a ViewStub for subclass content, plus
 * a LoadingTip overlay for the loading, empty, error and finished states. onCreateView inflates
 * this shell and swaps the stub for the layout from getContainerLayoutId. It also wires both
 * pull-to-refresh and the tip's retry to the abstract reload. The requesting flag guards against
 * overlapping requests: tryStartRequest sets it and stopRefresh clears it. The tip methods return
 * early when no activity is attached.
 */
package com.lordarex.libmars.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libmars.R;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.extensions.TipTextUtil;
import com.lordarex.libmars.widget.recyclerview.LoadingTip;
import com.lordarex.libsupport.StringUtils;

public abstract class StrFragment extends LazyFragment {

  public LoadingTip loadingTip;

  public ViewStub containerStub;

  public View containerView;

  public SwipeRefreshLayout refreshLayout = null;

  /**
   * True from a successful tryStartRequest until stopRefresh or setRequesting(false).
   */
  public boolean requesting = false;

  public boolean isActivityUnavailable() {
    Activity activity = getActivity();
    // Also true while the host is finishing or destroyed, so callbacks that arrive late can skip
    // UI work.
    return activity == null || activity.isFinishing() || activity.isDestroyed();
  }

  public final void showErrorTip(ErrorResult result) {
    // an error code of -1 means the request never reached the server
    loadingTip.setLoadingTip(result.getErrorCode() == -1 ? LoadingTip.LoadStatus.NetworkError : LoadingTip.LoadStatus.ServerError);
    // Only short messages replace the default tip text. A 12-character message is shown, while an
    // empty one or one of 20 or more characters leaves the status text as it is.
    if (!StringUtils.isEmpty(result.getErrorMsg()) && result.getErrorMsg().length() < 20) {
      loadingTip.setTips(TipTextUtil.toDisplayText(result.getErrorMsg()));
    }
  }

  public void showEmptyTip(String emptyTip) {
    if (getActivity() == null) {
      return;
    }
    loadingTip.setLoadingTip(LoadingTip.LoadStatus.Empty);
    if (!StringUtils.isEmpty(emptyTip)) {
      loadingTip.setTips(TipTextUtil.toDisplayText(emptyTip));
    }
  }

  public void postErrorTip(ErrorResult result) {
    if (getActivity() == null || result == null) {
      return;
    }
    // Posting to the tip view moves the update onto the UI thread's queue, so this can be called
    // from a callback on another thread.
    loadingTip.post(() -> showErrorTip(result));
  }

  public void showLoadFinish() {
    if (getActivity() == null) {
      return;
    }
    loadingTip.setLoadingTip(LoadingTip.LoadStatus.Finish);
  }

  public void showLoadingTip(String loadingTip) {
    if (getActivity() == null) {
      return;
    }
    this.loadingTip.setLoadingTip(LoadingTip.LoadStatus.Loading);
    if (!StringUtils.isEmpty(loadingTip)) {
      this.loadingTip.setTips(TipTextUtil.toDisplayText(loadingTip));
    }
  }

  public void setRequesting(boolean requesting) {
    this.requesting = requesting;
  }

  public void setTipMargins(int l, int t, int r, int b) {
    // The cast requires the tip's parent to be a RelativeLayout.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingTip.getLayoutParams();
    params.setMargins(l, t, r, b);
  }

  public void setRefreshColors(int resId) {
    if (refreshLayout != null) {
      refreshLayout.setColorSchemeResources(resId);
    }
  }

  public void stopRefresh() {
    if (refreshLayout != null && refreshLayout.isRefreshing()) {
      refreshLayout.setRefreshing(false);
    }
    // Cleared even when no refresh animation was running, so a finished request always lets the
    // next tryStartRequest succeed.
    requesting = false;
  }

  public void setRefreshEnabled(boolean enabled) {
    if (refreshLayout != null) {
      refreshLayout.setEnabled(enabled);
    }
  }

  public void setRefreshing(boolean refreshing) {
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(refreshing);
    }
  }

  public void updateLoadingTip(boolean loading) {
    if (loading) {
      // An empty string keeps the tip's own loading text.
      showLoadingTip("");
    } else {
      showLoadFinish();
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Inflated with no parent, so the root's XML layout parameters are not applied here.
    View layoutView = View.inflate(getActivity(), R.layout.libmars_strfragment, null);
    refreshLayout = layoutView.findViewById(R.id.libmars_str_refresh_layout);
    refreshLayout.setOnRefreshListener(this::reload);

    containerStub = layoutView.findViewById(R.id.libmars_str_container);
    // Reset so a recreated view inflates its new stub instead of returning the old view's content.
    containerView = null;
    containerStub.setLayoutResource(getContainerLayoutId());
    // SwipeRefreshLayout fixes its first child as the view it pulls when the colours are set, so
    // the content replaces the stub first.
    getContainerView();
    setRefreshColors(CommonProvider.getThemeManager().getThemeColorRes());
    loadingTip = layoutView.findViewById(R.id.loadedTip);
    loadingTip.setOnReloadListener(this::reload);
    return layoutView;
  }

  /**
   * Returns false while a request is in flight, so callers skip a second overlapping one. A true
   * return must later be matched by stopRefresh or setRequesting(false).
   */
  public boolean tryStartRequest() {
    if (requesting) {
      return false;
    }
    requesting = true;
    return true;
  }

  public boolean isRequesting() {
    return requesting;
  }

  public View getContainerView() {
    if (containerView == null) {
      // A ViewStub can be inflated only once; caching the result lets onCreateView and subclasses
      // call this repeatedly.
      containerView = containerStub.inflate();
    }
    return containerView;
  }

  public abstract int getContainerLayoutId();

  public abstract void reload();


}
