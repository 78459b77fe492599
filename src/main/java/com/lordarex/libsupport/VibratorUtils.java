/*
 * Gives a 20 millisecond vibration at the default strength, doing nothing where there is no
 * vibrator service or hardware.
 */
package com.lordarex.libsupport;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorUtils {

  /**
   * A short tick, where the device can vibrate.
   */
  public static void vibrate(Context context) {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    if (vibrator != null && vibrator.hasVibrator()) {
      vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
    }
  }
}
