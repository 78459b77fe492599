/*
 * Base activity that wraps each subclass layout in a shared action-bar frame. setContentView
 * inflates the frame and sets the subclass layout on a ViewStub, which is inflated lazily by
 * getContainerView. findViewById falls back to that content, so the action-bar getters and setters
 * and subclass lookups share one search path. titleView and actionBarView are cached only in
 * setContentView, so setActionBarTitle and setActionBarVisible do nothing before it runs.
 */
package com.lordarex.libmars.activity;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.lordarex.libmars.R;
import com.lordarex.theme.widgets.ThemeImageView;
import com.lordarex.theme.widgets.ThemeLinearLayout;
import com.lordarex.theme.widgets.ThemeTextView;
import com.lordarex.libmars.utils.tablayout.MagicIndicator;

public class BackableActivity extends MartianActivity {

  public View actionBarView;
  public ViewStub contentStub;
  public TextView titleView;
  public View containerView;

  @Override
  public View findViewById(int viewId) {
    View view = super.findViewById(viewId);
    // A lookup the frame cannot satisfy falls back to the content view, which inflates the stub on
    // first use.
    if (view == null && getContainerView() != null) {
      return getContainerView().findViewById(viewId);
    }
    return view;
  }

  public ThemeLinearLayout getActionbarRootView() {
    return (ThemeLinearLayout) findViewById(R.id.actionbar_root_view);
  }

  public ThemeImageView getActionIconView() {
    return (ThemeImageView) findViewById(R.id.actionbar_action_icon);
  }

  public ThemeImageView getBackView() {
    return (ThemeImageView) findViewById(R.id.actionbar_back);
  }

  public ViewStub getActionbarContainerStub() {
    return (ViewStub) findViewById(R.id.actionbar_container);
  }

  public ThemeTextView getTitleView() {
    return (ThemeTextView) findViewById(R.id.actionbar_title);
  }

  public View getContainerView() {
    // A ViewStub can be inflated only once, so the result is cached. Before setContentView,
    // contentStub is null and this returns null.
    if (containerView == null && contentStub != null) {
      containerView = contentStub.inflate();
    }
    return containerView;
  }

  public MagicIndicator getMagicIndicator() {
    return (MagicIndicator) findViewById(R.id.magic_indicator);
  }

  public void onBackClick(View view) {
    finish();
  }

  public ThemeLinearLayout getTabLayout() {
    return (ThemeLinearLayout) findViewById(R.id.ll_tab);
  }

  @Override
  public void setActionBarTitle(String title) {
    if (titleView != null) {
      titleView.setText(title);
    }
  }
  public void setActionText(String text) {
    TextView actionView = (TextView) findViewById(R.id.actionbar_action);
    if (actionView != null) {
      actionView.setVisibility(View.VISIBLE);
      actionView.setText(text);
    }
  }

  /**
   * color is a color resource id resolved through ContextCompat. Passing false for bold does not
   * undo a bold typeface set earlier.
   */
  public void setActionTextStyled(String text, boolean bold, int color) {
    ThemeTextView actionView = (ThemeTextView) findViewById(R.id.actionbar_action);
    if (actionView != null) {
      actionView.setVisibility(View.VISIBLE);
      actionView.setText(text);
      if (bold) {
        actionView.setTypeface(Typeface.DEFAULT_BOLD);
      }
      actionView.setTextColor(ContextCompat.getColor(this, color));
    }
  }

  public void setBackVisible(boolean visible) {
    ThemeImageView backView = (ThemeImageView) findViewById(R.id.actionbar_back);
    if (backView != null) {
      backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void setDividerVisible(boolean visible) {
    ThemeImageView dividerView = (ThemeImageView) findViewById(R.id.actionbar_divider);
    if (dividerView != null) {
      dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public void setTopViewVisible(boolean visible) {
    View topView = findViewById(R.id.actionbar_top_view);
    if (topView != null) {
      topView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void setContentView(int id) {
    // The window always gets the backable frame; the id passed in becomes the stub's layout,
    // inflated later.
    super.setContentView(R.layout.libmars_activity_backable);
    setExitEnabled(true);
    // super.findViewById searches only the frame, so these lookups never go through the fallback
    // that would inflate the content stub.
    contentStub = super.findViewById(R.id.libmars_main_container);
    contentStub.setLayoutResource(id);
    titleView = super.findViewById(R.id.actionbar_title);
    actionBarView = super.findViewById(R.id.libmars_action_bar);
    titleView.setText(getTitle());
    // ImmersionBar uses the top view as the status-bar area of the frame.
    ImmersionBar.with(this).statusBarView(R.id.actionbar_top_view).init();
  }

  public void setActionBarVisible(boolean visible) {
    if (actionBarView == null) {
      return;
    }
    if (visible) {
      actionBarView.setVisibility(View.VISIBLE);
    } else {
      actionBarView.setVisibility(View.GONE);
    }
  }
}
