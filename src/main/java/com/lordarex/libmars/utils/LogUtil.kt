/*
 * Logcat helpers that take the message as a lambda and call it at once. The error helpers log a
 * throwable with its stack trace under the fixed tag.
 */
package com.lordarex.libmars.utils

import android.util.Log

object LogUtil {
    private const val TAG = "mibook"

    /**
     * The lambda is invoked on every call, whatever the log level.
     */
    fun debug(message: () -> String) {
        Log.d(TAG, message())
    }

    fun log(tag: String, message: () -> String) {
        Log.d(tag, message())
    }

    fun d(tag: String, message: () -> String) {
        log(tag, message)
    }

    fun e(tag: String, message: () -> String) {
        Log.e(tag, message())
    }

    /**
     * Both exception helpers just forward to printError.
     */
    fun logException(e: Exception) = printError(e)

    fun logThrowable(throwable: Throwable) = printError(throwable)

    fun printError(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
