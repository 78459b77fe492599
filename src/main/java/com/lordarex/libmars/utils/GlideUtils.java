package com.lordarex.libmars.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.lordarex.libmars.extensions.ViewExtKt;

/**
 * Loads covers into image views.
 */
public class GlideUtils {

  public static boolean isActivityValid(Activity activity) {
    return activity != null && !activity.isFinishing() && !activity.isDestroyed();
  }

  /**
   * The placeholder shows behind the cover until it has loaded, and stays when it fails.
   */
  public static void loadCoverImage(Activity activity, String url, ImageView imageView, int placeholderRes, int errorRes, int corner) {
    if (!isActivityValid(activity)) {
      return;
    }
    imageView.setBackgroundResource(placeholderRes);
    ViewExtKt.loadImage(imageView, url);
  }
}
