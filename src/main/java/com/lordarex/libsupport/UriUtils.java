package com.lordarex.libsupport;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtils {

  /**
   * A file path for the uri: the path itself for a file uri, otherwise a copy of the content in
   * the app's cache directory. Null when it can't be read.
   */
  public static String getPath(Context context, Uri uri) {
    if (uri == null) {
      return null;
    }
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
      return uri.getPath();
    }
    String name = uri.getLastPathSegment() == null ? "import" : new File(uri.getLastPathSegment()).getName();
    File target = new File(context.getCacheDir(), name);
    try (InputStream in = context.getContentResolver().openInputStream(uri);
         OutputStream out = new FileOutputStream(target)) {
      if (in == null) {
        return null;
      }
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) > 0) {
        out.write(buffer, 0, n);
      }
      return target.getPath();
    } catch (Exception e) {
      return null;
    }
  }
}
