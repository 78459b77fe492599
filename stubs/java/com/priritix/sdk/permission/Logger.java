/* Stand-in for the closed Domob (DM) ad SDK, whose package is renamed com.priritix here: its log. */
package com.priritix.sdk.permission;

import android.util.Log;

class Logger {
    static void log(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
