package com.lordarex.libmars.ui.theme.receiver;

/**
 * A view that re-applies its day/night look when the theme manager switches the theme.
 */
public interface ThemeAware {
  void applyTheme();
}
