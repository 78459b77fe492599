package com.lordarex.mixad.impl.sdk.utils

import android.util.Log

object AdLogUtils {
    private const val TAG = "MixAd"

    fun log(message: () -> String) {
        Log.d(TAG, message())
    }
}
