package com.lordarex.libsupport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version facts of the running app, read from its package once {@link #init} has run.
 */
public class AppInfoUtils {

  private static String versionName = "";
  private static int versionCode = 0;

  public static void init(Context context) {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionName = info.versionName;
      versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException ignored) {
    }
  }

  public static int getVersionCode() {
    return versionCode;
  }

  public static String getVersionName() {
    return versionName;
  }

  /**
   * Version name as a tag for event names, e.g. "v1.0.0".
   */
  public static String getVersionTag() {
    return "v" + versionName;
  }
}
