/*
 * Registers the activity with the shared theme manager only if its concrete class implements
 * ThemeReceiver. onDestroy removes it before the superclass teardown, so a destroyed activity is
 * dropped from the receiver set. finish calls onExit after the superclass, which gives subclasses
 * a hook for their exit transition.
 */
package com.lordarex.libmars.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeReceiver;

/**
 * Swipe-back activity that receives theme switches while it exists and plays its exit transition
 * when it finishes.
 */
public class BaseActivity extends NewSwipeBackActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this instanceof ThemeReceiver) {
      CommonProvider.getThemeManager().addThemeReceiver((ThemeReceiver) this);
    }
  }

  @Override
  public void onDestroy() {
    if (this instanceof ThemeReceiver) {
      CommonProvider.getThemeManager().removeThemeReceiver((ThemeReceiver) this);
    }
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
    onExit();
  }

  public void onExit() {
  }

  public boolean supportSwipeBack() {
    // Swipe-back counts as supported only when the layout exists and its gesture is enabled.
    return swipeBackLayout != null && swipeBackLayout.isEnableGesture();
  }

  public void swipeToFinish() {
    scrollToFinishActivity();
  }

  public void showTip(String tip) {
    Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
  }
}
