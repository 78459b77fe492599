/*
 * Every overload ends in one Log call at debug, info, warn or error level, with the tag MixAd
 * unless another is given.
 */
package com.lordarex.mixad.impl.sdk.utils

import android.util.Log

/**
 * The mediation's log; a message is built only when it is written.
 */
object AdLogger {
    private const val TAG = "MixAd"

    fun debug(message: () -> String?, tag: String) {
        // A null message is logged as the text null.
        Log.d(tag, message().toString())
    }

    fun debug(message: () -> String?) = debug(message, TAG)

    /**
     * Same as debug, with the tag first.
     */
    fun log(tag: String, message: () -> String?) = debug(message, tag)

    fun info(message: () -> String?, tag: String) {
        Log.i(tag, message().toString())
    }

    fun info(message: () -> String?) = info(message, TAG)

    fun w(message: () -> String?, tag: String = TAG) {
        Log.w(tag, message().toString())
    }

    fun logError(message: () -> String?, tag: String = TAG) {
        Log.e(tag, message().toString())
    }
}
