package com.lordarex.mibook.lib.model.utils

import android.content.Context
import com.lordarex.libmars.utils.LogUtil

/**
 * Records the user's actions by category for the app's statistics.
 */
object EventLogger {

    private fun log(category: String, event: String?) {
        LogUtil.debug { "event $category: $event" }
    }

    fun logDeeplinkEvent(context: Context, event: String) = log("deeplink", event)

    fun logBookMallEvent(context: Context, event: String) = log("bookmall", event)

    fun logRankEvent(context: Context, event: String) = log("rank", event)

    fun logBookShelfEvent(context: Context, event: String) = log("bookshelf", event)

    fun logMissionEvent(context: Context, event: String) = log("mission", event)

    fun logAccountEvent(context: Context, event: String) = log("account", event)

    fun logLocalFileEvent(context: Context, event: String?) = log("local_file", event)
}
