package com.lordarex.libsupport;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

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

  /**
   * The text with every occurrence of keyword in the colour of colorRes.
   */
  public static SpannableString highlight(Context context, String text, String keyword, int colorRes) {
    SpannableString spannable = new SpannableString(text);
    if (isEmpty(text) || isEmpty(keyword)) {
      return spannable;
    }
    int color = ContextCompat.getColor(context, colorRes);
    for (int start = text.indexOf(keyword); start >= 0; start = text.indexOf(keyword, start + keyword.length())) {
      spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return spannable;
  }
}
