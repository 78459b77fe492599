/*
 * FrameLayout whose background colour is chosen from the theme manager's night mode and a type
 * read from an XML attribute. In night mode, type 1 maps to the secondary night background and
 * every other type to the plain night background. In day mode, 1 maps to light grey, 2 to the
 * light grey background colour and anything else to white. It is recoloured on attach and on each
 * theme change while registered.
 */
package com.lordarex.libmars.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;

public class ThemeFrameLayout extends FrameLayout implements ThemeAware {

  /**
   * 0 unless set by the XML attribute; this class has no setter, so a direct change to it shows
   * only on the next applyTheme.
   */
  public int backgroundType;

  public ThemeFrameLayout(Context context) {
    super(context);
  }

  private void loadAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ThemeFrameLayout);
    backgroundType = typedArray.getColor(R.styleable.ThemeFrameLayout_frameBackgroundType, 0);
    typedArray.recycle();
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
  public void applyTheme() {
    if(isInEditMode()) {
      return;
    }

    int bg;
    if (CommonProvider.getThemeManager().isNightMode()) {
      // Type 2 has no night colour of its own and falls back to the plain night background.
      if(backgroundType == 1) {
        bg = R.color.night_background_secondary;
      } else {
        bg = R.color.night_background;
      }
    } else {
      if(backgroundType == 1) {
        bg = R.color.light_grey;
      } else if (backgroundType == 2)
        bg = R.color.light_grey_bg;
      else {
        bg = R.color.white;
      }
    }
    setBackgroundColor(ContextCompat.getColor(getContext(), bg));
  }

  public ThemeFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs);
  }

  public ThemeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(context, attrs);
  }

}
