/* Stand-in for the closed Sigmob common library (czhj), used by the ToBid SDK: its log. */
package com.czhj.sdk.logger;

import android.util.Log;

public class SigmobLog {
    public static void i(String message) {
        Log.i("sigmob", message);
    }
}
