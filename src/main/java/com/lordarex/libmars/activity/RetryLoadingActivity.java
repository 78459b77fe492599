package com.lordarex.libmars.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.widget.recyclerview.LoadingTip;
import com.lordarex.libsupport.StringUtils;

/**
 * A screen with a title bar (back button and the activity's title) above its content, and a
 * loading tip that shows the loading, empty and error states; the tip's retry calls onReload.
 */
public class RetryLoadingActivity extends MartianActivity {

  public static final int TITLE_BAR_STYLE_DEFAULT = 0;
  /**
   * The title bar lies over the content, transparent, with a white title and back button.
   */
  public static final int TITLE_BAR_STYLE_OVERLAY = 1;

  public int titleBarStyle = TITLE_BAR_STYLE_DEFAULT;
  public View titleBar;
  public ImageView backView;
  public TextView titleView;
  public LoadingTip loadingTip;
  public View contentRootView;

  @Override
  public void setContentView(int layoutResID) {
    // The layout goes into the content area of the wrapper, under the title bar.
    super.setContentView(R.layout.libmars_activity_retry_loading);
    titleBar = findViewById(R.id.libmars_retry_title_bar);
    backView = findViewById(R.id.libmars_retry_back);
    titleView = findViewById(R.id.libmars_retry_title);
    loadingTip = findViewById(R.id.libmars_retry_loading_tip);
    findViewById(R.id.libmars_retry_status_bar_view).getLayoutParams().height = getStatusBarHeight();
    backView.setOnClickListener(v -> finish());
    titleView.setText(getTitle());
    loadingTip.setOnReloadListener(this::onReload);
    ViewGroup content = findViewById(R.id.libmars_retry_content);
    contentRootView = getLayoutInflater().inflate(layoutResID, content, false);
    content.addView(contentRootView);
    applyTheme(true);
  }

  /**
   * The root of the layout given to setContentView.
   */
  public View getContentRootView() {
    return contentRootView;
  }

  /**
   * Gives the title bar the theme's colours; in the overlay style the screen keeps its own. init
   * is true for the call from setContentView, false after a theme switch.
   */
  public void applyTheme(boolean init) {
    if (titleBarStyle != TITLE_BAR_STYLE_OVERLAY) {
      setTitleTextColor(CommonProvider.getThemeManager().getTitleTextColor());
      setTitleBarBackgroundColor(CommonProvider.getThemeManager().getTitleBarBackgroundColor());
    }
  }

  @Override
  public void refreshTheme() {
    super.refreshTheme();
    applyTheme(false);
  }

  public void setTitleBarStyle(int style) {
    titleBarStyle = style;
    View content = findViewById(R.id.libmars_retry_content);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
    if (style == TITLE_BAR_STYLE_OVERLAY) {
      params.removeRule(RelativeLayout.BELOW);
      setTitleTextColor(ContextCompat.getColor(this, R.color.white));
      setTitleBarBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
    } else {
      params.addRule(RelativeLayout.BELOW, R.id.libmars_retry_title_bar);
      applyTheme(false);
    }
    content.setLayoutParams(params);
  }

  public void setTitleTextColor(int color) {
    titleView.setTextColor(color);
    backView.setColorFilter(color);
  }

  public void setTitleBarBackgroundColor(int color) {
    titleBar.setBackgroundColor(color);
  }

  public void setStatusBarDarkFont(boolean dark) {
    applyStatusBarTheme(dark);
  }

  /**
   * True when the network is available; otherwise the network error is shown.
   */
  public boolean checkNetwork() {
    if (CommonProvider.getNetworkManager().isNetworkAvailable()) {
      return true;
    }
    showLoadResult(getString(R.string.loading_network_error));
    return false;
  }

  public void showLoading(String msg) {
    loadingTip.setLoadingTip(LoadingTip.LoadStatus.Loading);
    if (!StringUtils.isEmpty(msg)) {
      loadingTip.setTips(msg);
    }
  }

  /**
   * An empty msg shows the empty state, any other the error state with msg and the retry button.
   */
  public void showLoadResult(String msg) {
    if (StringUtils.isEmpty(msg)) {
      loadingTip.setLoadingTip(LoadingTip.LoadStatus.Empty);
    } else {
      loadingTip.setLoadingTip(LoadingTip.LoadStatus.NetworkError);
      loadingTip.setTips(msg);
    }
  }

  public void dismissLoading() {
    loadingTip.setLoadingTip(LoadingTip.LoadStatus.Finish);
  }

  /**
   * Called by the retry of the loading tip; screens load their data again here.
   */
  public void onReload() {
  }
}
