package com.lordarex.mibook.data.theme;

/**
 * Colours of one reading theme.
 */
public class MiReadingTheme {

  private final int backgroundColor;
  private final int textColorPrimary;

  public MiReadingTheme(int backgroundColor, int textColorPrimary) {
    this.backgroundColor = backgroundColor;
    this.textColorPrimary = textColorPrimary;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public int getTextColorPrimary() {
    return textColorPrimary;
  }
}
