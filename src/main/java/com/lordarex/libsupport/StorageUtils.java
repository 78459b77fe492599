package com.lordarex.libsupport;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

  /**
   * The app's book directory on external storage.
   */
  public static String getDefaultDirectory() {
    return new File(Environment.getExternalStorageDirectory(), "mibook").getPath();
  }
}
