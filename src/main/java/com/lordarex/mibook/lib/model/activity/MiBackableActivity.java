package com.lordarex.mibook.lib.model.activity;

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
}
