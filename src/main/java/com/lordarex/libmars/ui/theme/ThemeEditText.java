/*
 * EditText whose text color comes from the theme manager's title color and whose hint color comes
 * from its normal text color. It applies both on attach, registers for later theme switches, and
 * unregisters on detach.
 */
package com.lordarex.libmars.ui.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.ui.theme.receiver.ThemeAware;

/**
 * EditText whose text and hint colors follow the day or night theme while it is attached.
 */
public class ThemeEditText extends AppCompatEditText implements ThemeAware {

  public ThemeEditText(Context context) {
    super(context);
  }

  public ThemeEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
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
    // In the layout editor the colors are not read from the theme manager, so the preview keeps
    // the colors set in XML.
    if (isInEditMode()) {
      return;
    }
    setTextColor(CommonProvider.getThemeManager().getTitleTextColor());
    setHintTextColor(CommonProvider.getThemeManager().getNormalTextColor());
  }
}
