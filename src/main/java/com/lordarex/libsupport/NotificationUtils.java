/*
 * Reports whether the user allows this app to post notifications, through
 * NotificationManagerCompat.
 */
package com.lordarex.libsupport;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {

  public static boolean isNotificationEnabled(Context context) {
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }
}
