/*
 * GridView that measures tall enough to show every row and recolours its background for night or
 * day mode through the theme manager. Registering on attach and unregistering on detach tie theme
 * updates to the time the view is in a window.
 */
package com.lordarex.libmars.ui.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;

public class ThemeGridView extends GridView implements ThemeAware {

  public ThemeGridView(Context context) {
    super(context);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    applyTheme();
    CommonProvider.getThemeManager().addThemeReceiver(this);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    CommonProvider.getThemeManager().removeThemeReceiver(this);
  }


  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    //高度自适应：以最大高度测量，使所有行都展开
    int widthSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
        View.MeasureSpec.AT_MOST);
    // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. Passed as
    // the height spec with AT_MOST, it lets the grid take the full height of all its rows, which
    // suits a grid placed inside a scrolling parent.
    super.onMeasure(widthMeasureSpec, widthSpec);
  }

  @Override
  public void applyTheme() {
    if(isInEditMode()) {
      return;
    }

    int bg;
    if (CommonProvider.getThemeManager().isNightMode()) {
      bg = R.color.night_background;
    } else {
      bg = R.color.white;
    }
    setBackgroundColor(ContextCompat.getColor(getContext(), bg));
    // Notifying the adapter makes the grid rebind its item views, so they can pick up the new
    // mode's colours too.
    if(getAdapter() instanceof BaseAdapter) {
      ((BaseAdapter)getAdapter()).notifyDataSetChanged();
    }
  }

  public ThemeGridView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ThemeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
