package com.lordarex.libmars.ui.theme.receiver;

/**
 * A screen or widget that refreshes itself when the theme manager switches the theme.
 */
public interface ThemeReceiver extends ThemeAware {
  void refreshTheme();

  @Override
  default void applyTheme() {
    refreshTheme();
  }
}
