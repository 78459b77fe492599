package com.lordarex.mibook.lib.model.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.lordarex.libmars.R;
import com.lordarex.libmars.activity.BackableActivity;

/**
 * A screen of the app with the backable title bar; its launch extras are read through it.
 */
public class MiBackableActivity extends BackableActivity {

  /**
   * Shows the back button and the activity's title in the title bar.
   */
  public void initToolbar() {
    setBackVisible(true);
    setActionBarTitle(String.valueOf(getTitle()));
  }

  public void setBackableTitle(String title) {
    setActionBarTitle(title);
  }

  public String getStringExtra(String name) {
    return getIntent().getStringExtra(name);
  }

  public int getIntExtra(String name, int defaultValue) {
    return getIntent().getIntExtra(name, defaultValue);
  }

  public boolean getBooleanExtra(String name, boolean defaultValue) {
    return getIntent().getBooleanExtra(name, defaultValue);
  }

  /**
   * In the overlay style the title bar is transparent over the screen's own background, with a
   * white title and back button and no divider; call it after setContentView.
   */
  public void setTitleBarStyle(boolean overlay) {
    if (!overlay) {
      return;
    }
    getActionbarRootView().setBackgroundColor(Color.TRANSPARENT);
    getTitleView().setTextColor(Color.WHITE);
    getBackView().setColorFilter(Color.WHITE);
    setDividerVisible(false);
    Drawable.ConstantState background = getContainerView().getBackground() == null
        ? null : getContainerView().getBackground().getConstantState();
    if (background != null) {
      findViewById(R.id.libmars_container_view_layout).setBackground(background.newDrawable());
    }
  }
}
