package com.lordarex.libsupport;

public class StringUtil {

  public static boolean isEmpty(String str) {
    return str == null || str.isEmpty();
  }
}
