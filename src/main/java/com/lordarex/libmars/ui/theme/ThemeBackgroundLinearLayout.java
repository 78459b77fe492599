/*
 * LinearLayout that picks a day or night selector drawable as its background. The choice follows
 * the theme manager's mode and an integer type read from XML or set in code. It applies the theme
 * on attach and registers with the theme manager, so later mode switches call applyTheme again,
 * and it unregisters on detach. Type 1 uses the method selectors, any other non-negative type uses
 * the product selectors, and a negative type leaves the background untouched.
 */
package com.lordarex.libmars.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lordarex.libmars.R;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;

public class ThemeBackgroundLinearLayout extends LinearLayout implements ThemeAware {
  /**
   * Defaults to 0 when the XML attribute is absent or the one-argument constructor is used, which
   * selects the product selectors.
   */
  public int backgroundType;

  public ThemeBackgroundLinearLayout(Context context) {
    super(context);
  }

  private void loadAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ThemeBackgroundLinearLayout);
    backgroundType = typedArray.getColor(R.styleable.ThemeBackgroundLinearLayout_backgroundLinearLayoutType, 0);
    typedArray.recycle();
  }

  public int getType() {
    return this.backgroundType;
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
    // Skipped in the layout editor preview, so no theme lookup happens there.
    if(isInEditMode()) {
      return;
    }
    if(backgroundType < 0) {
      return;
    }
    if (CommonProvider.getThemeManager().isNightMode()) {
      if (backgroundType == 1) {
        setBackgroundResource(R.drawable.vip_item_method_selector_night);
      } else {
        setBackgroundResource(R.drawable.vip_item_product_selector_night);
      }
    } else {
      if (backgroundType == 1) {
        setBackgroundResource(R.drawable.vip_item_method_selector_day);
      } else {
        setBackgroundResource(R.drawable.vip_item_product_selector_day);
      }
    }
  }

  public void setBackgroundType(int backgroundType) {
    this.backgroundType = backgroundType;
    // Reapplies at once, so a type change shows without waiting for a theme switch.
    applyTheme();
  }

  public ThemeBackgroundLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    loadAttributes(context, attrs);
  }

  public ThemeBackgroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(context, attrs);
  }

}
