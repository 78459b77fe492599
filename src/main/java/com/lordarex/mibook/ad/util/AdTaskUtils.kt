/*
 * Turns a deep link string into an ACTION_VIEW intent, which canOpenDeeplink tests against the
 * package manager and openDeeplink starts. A null or empty link yields no intent, so the check
 * answers false and the open does nothing.
 */
package com.lordarex.mibook.ad.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lordarex.libmars.utils.LogUtil

/**
 * Opens the deep links that ads and campaigns lead to.
 */
object AdTaskUtils {

    private fun deeplinkIntent(deeplink: String?): Intent? {
        if (deeplink.isNullOrEmpty()) return null
        return Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
    }

    fun canOpenDeeplink(context: Context, deeplink: String?): Boolean {
        val intent = deeplinkIntent(deeplink) ?: return false
        return intent.resolveActivity(context.packageManager) != null
    }

    fun openDeeplink(context: Context, deeplink: String?, adId: String, adSource: String, newTask: Boolean) {
        val intent = deeplinkIntent(deeplink) ?: return
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // A failed start, such as no activity for the link, is logged here and not rethrown.
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.printError(throwable = e)
        }
    }
}
