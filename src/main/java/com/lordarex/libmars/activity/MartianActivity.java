/*
 * Base activity that keeps the screen in step with the shared theme manager, tracks foreground
 * time, manages the action bar and a reused progress dialog, and passes search intents on to
 * subclasses. Night mode arrives from system configuration changes through setNightMode, which
 * either asks the manager to switch or calls refreshTheme directly; refreshTheme then reapplies
 * the status bar colours and the night mask overlay. Usage time builds up between onResume, which
 * stamps lastTickTime, and onPause, which adds the elapsed whole seconds. A search query reaches
 * onSearchQuery only when the subclass implements SearchQueryListener.
 */
package com.lordarex.libmars.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.gyf.immersionbar.ImmersionBar;
import com.lordarex.libmars.R;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.libmars.ui.theme.receiver.ThemeReceiver;
import com.umeng.analytics.MobclickAgent;

public class MartianActivity extends BaseActivity implements ThemeReceiver {

  private void removeNightMask() {
    FrameLayout nightMask = findViewById(R.id.night_mask);
    if (nightMask != null) {
      ViewGroup parent = findViewById(android.R.id.content);
      parent.removeView(nightMask);
    }
  }

  /**
   * Compares the system night flag with the manager's state and calls setNightMode only on a
   * mismatch, so a matching state causes no refresh.
   */
  public void updateNightModeFromConfig() {
    boolean isNightMode =
        (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES;
    // 夜间模式与系统不同，手动更新
    if (CommonProvider.getThemeManager().isNightMode() != isNightMode) {
      setNightMode(isNightMode);
    }
  }

  /**
   * isDark selects dark status bar text and navigation icons; unlike updateStatusBar, this ignores
   * the manager's night state.
   */
  public void applyStatusBarTheme(boolean isDark) {
    ImmersionBar.with(this)
        .statusBarDarkFont(isDark)
        .navigationBarDarkIcon(isDark)
        .navigationBarColorInt(CommonProvider.getThemeManager().getNavigationBarColor(false), 0.0f)
        .init();
  }

  public void onNightModeUpdated() {
  }

  public boolean isExitEnabled() {
    return exitEnabled;
  }

  /**
   * Local clock plus the offset in MTHttpGetParams.diffServerTime, in milliseconds; for example a
   * local time of 1,000,000 with an offset of -500 gives 999,500.
   */
  public long getServerTime() {
    return System.currentTimeMillis() + MTHttpGetParams.diffServerTime;
  }

  /**
   * Whole seconds summed over foreground periods by recordUsageTime.
   */
  public int usedSeconds = 0;
  /**
   * When false, the home button is not handled here and no enter or exit animations are
   * overridden.
   */
  public boolean exitEnabled = true;
  /**
   * Stamp from getServerTime at the last resume or pause; -1 means no period has started yet, so
   * recordUsageTime adds nothing.
   */
  public long lastTickTime = -1;
  /**
   * Applied to the action bar by setupActionBar when the options menu is created.
   */
  public int navigationMode = ActionBar.NAVIGATION_MODE_STANDARD;

  @Override
  public void refreshTheme() {
      // The manager refreshes this activity first, then the status bar and night mask are
      // reapplied from the manager's current night state.
      CommonProvider.getThemeManager().refreshTheme(this);
    updateStatusBar();
    updateNightMask();
  }

  public void showActionBarTitle() {
    if(getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  public void setupActionBar() {
    ActionBar bar = getSupportActionBar();
    if (bar == null) {
      return;
    }
    bar.setNavigationMode(navigationMode);
    showActionBarTitle();
  }

  public void setActionBarTitle(String title) {
    ActionBar bar = getSupportActionBar();
    if (bar != null) {
      bar.setTitle(title);
    }
  }

  /**
   * Enabling also swaps in the enter animations, which only affect the transition just started or
   * finished.
   */
  public void setExitEnabled(boolean isEnabled) {
    this.exitEnabled = isEnabled;
    if (this.exitEnabled) {
      overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
    }
  }

  public void setDividerVisible(boolean isVisible) {
    ThemeImageView v = this.findViewById(R.id.actionbar_divider);
    if (v != null) {
      if (isVisible) {
        v.setVisibility(View.VISIBLE);
      } else {
        v.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Created lazily by showProgress, reused afterwards and dismissed in onDestroy.
   */
  public ProgressDialog progressDialog;

  public void showProgress(boolean visible, String message) {
    // Showing a dialog on a destroyed activity's window fails, so nothing is done then.
    if (isDestroyed()) {
      return;
    }
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
    }
    progressDialog.setMessage(message);

    if (visible) {
      progressDialog.show();
    } else {
      progressDialog.dismiss();
    }
  }

  /**
   * The full-screen dark overlay is added once on top of the content and afterwards found by its
   * id and only toggled, so repeated calls do not stack overlays.
   */
  public void updateNightMask() {
    FrameLayout nightMask = findViewById(R.id.night_mask);
    if (CommonProvider.getThemeManager().isNightMode()) {
      if (nightMask == null) {
        nightMask = new FrameLayout(this);

        nightMask.setId(R.id.night_mask);
        nightMask.setBackgroundColor(this.getResources().getColor(R.color.semi_transparent_dark));
        ViewGroup.LayoutParams params =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.getWindow().addContentView(nightMask, params);
      }
      nightMask.setVisibility(View.VISIBLE);
    } else {
      // In day mode with no mask yet there is nothing to hide.
      if (nightMask == null) {
        return;
      }
      nightMask.setVisibility(View.GONE);
    }
  }

  @Override
  public void onExit() {
    super.onExit();
    if (isExitEnabled()) {
      overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
  }

  public void recordUsageTime() {
    // Each period is cut to whole seconds; a resume at 10,000 ms and a pause at 13,700 ms adds 3.
    if (lastTickTime > 0) {
      usedSeconds += ((getServerTime() - lastTickTime) / 1000);
    }
    lastTickTime = getServerTime();
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // 夜间模式系统与主动不同
    switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
      case Configuration.UI_MODE_NIGHT_NO:
        setNightMode(false);
        break;
      case Configuration.UI_MODE_NIGHT_YES:
        setNightMode(true);
        break;
      // An undefined night mode leaves the theme as it is.
      case Configuration.UI_MODE_NIGHT_UNDEFINED:

        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only a fresh start handles the launching search intent, not a recreation with saved state;
    // posting delays the dispatch until onCreate, including subclass setup, has finished.
    if (isSearchIntent(getIntent()) && savedInstanceState == null) {
      new Handler().post(this::handleCurrentIntent);
    }
    updateStatusBar();
    updateNightMask();
  }

  @SuppressLint("NewApi")
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The action bar is configured here, and returning true keeps the menu shown.
    setupActionBar();
    return true;
  }

  @Override
  public void onDestroy() {
    // Dismissed before destruction so the dialog window does not outlive the activity.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    super.onDestroy();
    removeNightMask();
  }

  @Override
  public void onNewIntent(Intent intent) {
    // setIntent comes first so later getIntent calls, as in handleCurrentIntent, see the new
    // intent.
    setIntent(intent);
    super.onNewIntent(intent);
    if (isSearchIntent(intent)) {
      handleSearchIntent(intent);
    }
  }

  public final void handleSearchIntent(Intent intent) {
    // dispatchSearchQuery casts without checking, so this guard keeps the cast valid on this path.
    if (this instanceof SearchQueryListener) {
      // Null when the intent carries no query extra; it is passed on unchanged.
      String query = intent.getStringExtra(SearchManager.QUERY);
      new Handler().post(() -> this.dispatchSearchQuery(query));
    }
  }

  public final boolean isSearchIntent(Intent intent) {
    return Intent.ACTION_SEARCH.equals(intent.getAction());
  }

  public final void dispatchSearchQuery(String query) {
    ((SearchQueryListener) this).onSearchQuery(query);
  }

  public final void handleCurrentIntent() {
    handleSearchIntent(getIntent());
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // Home is consumed only when exit is enabled; otherwise it falls through to the superclass.
    if (exitEnabled && item.getItemId() == android.R.id.home) {
      handleBack();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public void handleBack() {
    // Swipe-enabled screens close through swipeToFinish instead of a plain finish.
    if (supportSwipeBack()) {
      swipeToFinish();
      return;
    }
    finish();
  }

  public void setNightMode(boolean enabled) {
    if (CommonProvider.getThemeManager().isNightMode() != enabled) {
      // The switch refreshes this activity, one of the manager's theme receivers.
      CommonProvider.getThemeManager().switchNightMode(enabled);
      return;
    }
    // Already in the requested mode, so the manager does not switch and this activity refreshes
    // itself.
    refreshTheme();
  }

  public int getStatusBarHeight() {
    return ImmersionBar.getStatusBarHeight(this);
  }

  public void updateStatusBar() {
    // Night mode uses light status bar text and navigation icons, and day mode uses dark ones.
    boolean nightMode = CommonProvider.getThemeManager().isNightMode();
    ImmersionBar
        .with(this)
        .statusBarDarkFont(!nightMode)
        .navigationBarDarkIcon(!nightMode)
        .navigationBarColorInt(CommonProvider.getThemeManager().getNavigationBarColor(false), 0.0f)
        .init();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Analytics calls wait until the app state manager is ready, but usage time is recorded either
    // way.
    if (CommonProvider.getAppStateManager().isReady()) {
      MobclickAgent.onPause(this);
    }
    recordUsageTime();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (CommonProvider.getAppStateManager().isReady()) {
      MobclickAgent.onResume(this);
    }
    // Starts a new foreground period, so time spent paused is not counted.
    lastTickTime = getServerTime();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Implemented by subclasses that want ACTION_SEARCH queries.
   */
  public interface SearchQueryListener {
    void onSearchQuery(String query);
  }
}
