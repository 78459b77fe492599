/*
 * CardView whose card colour follows the theme manager's night mode: night uses the secondary
 * night background and day uses light grey. The colour is set on attach. The view stays registered
 * as a theme receiver until it detaches, so mode switches recolour it while it is attached.
 */
package com.lordarex.libmars.ui.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;

public class ThemeCardView extends CardView implements ThemeAware {

  public ThemeCardView(Context context) {
    super(context);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Applied before registering, so a mode change made while the view was detached is picked up.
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
    // Skips the theme manager in the layout editor preview.
    if(isInEditMode()) {
      return;
    }

    int bg;
    if (CommonProvider.getThemeManager().isNightMode()) {
      bg = R.color.night_background_secondary;
    } else {
      bg = R.color.light_grey;
    }
    setCardBackgroundColor(ContextCompat.getColor(getContext(), bg));
  }

  public ThemeCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ThemeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
