package com.lordarex.libmars.utils

import android.util.Log

object LogUtil {
    private const val TAG = "mibook"

    fun debug(message: () -> String) {
        Log.d(TAG, message())
    }

    fun printError(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
