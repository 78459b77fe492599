/*
 * Activity base that wraps its window in a SwipeBackLayout so a swipe gesture can close it. The
 * layout is created in onCreate after the window background is made transparent, and attached in
 * onPostCreate. Every swipe method null-checks the layout, so calls made before onCreate do
 * nothing.
 */
package com.lordarex.libmars.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;

import org.jetbrains.annotations.Nullable;

public class NewSwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {

  @Nullable public SwipeBackLayout swipeBackLayout;

  private final void initSwipeBack() {
    // A transparent window background lets the screen underneath show through while swiping.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.swipeBackLayout = new SwipeBackLayout(this);
  }

  public final void attachSwipeBack() {
    SwipeBackLayout swipeBackLayout = this.swipeBackLayout;
    if (swipeBackLayout != null) {
      swipeBackLayout.attachToActivity(this);
    }
  }

  @Override
  public void scrollToFinishActivity() {
    Utils.b(this);
    SwipeBackLayout swipeBackLayout = this.swipeBackLayout;
    if (swipeBackLayout != null) {
      swipeBackLayout.t();
    }
  }

  @Override
  public void setSwipeBackEnable(boolean enable) {
    SwipeBackLayout swipeBackLayout = this.swipeBackLayout;
    if (swipeBackLayout != null) {
      swipeBackLayout.setEnableGesture(enable);
    }
  }

  @Override
  @Nullable
  public SwipeBackLayout getSwipeBackLayout() {
    return this.swipeBackLayout;
  }

  /**
   * When the normal lookup finds nothing, the swipe layout is searched; with no layout the result
   * is null.
   */
  @Override
  @Nullable
  public <T extends View> T findViewById(int id) {
    T view = super.findViewById(id);
    if (view == null) {
      SwipeBackLayout v = this.swipeBackLayout;
      return v != null ? (T) v.findViewById(id) : null;
    }
    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.initSwipeBack();
  }

  @Override
  public void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Attaching after all onCreate work wraps whatever content has been set by then.
    this.attachSwipeBack();
  }
}
