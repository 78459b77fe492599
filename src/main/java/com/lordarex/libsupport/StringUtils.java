package com.lordarex.libsupport;

public class StringUtils {

  public static boolean isEmpty(String str) {
    return str == null || str.isEmpty();
  }

  /**
   * Text for one paragraph: runs of white space, line breaks included, become one space.
   */
  public static String formatText(String str) {
    return str == null ? null : str.trim().replaceAll("\\s+", " ");
  }
}
