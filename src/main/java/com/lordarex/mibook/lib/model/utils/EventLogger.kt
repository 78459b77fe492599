/*
 * Logs the user's actions as debug lines tagged by category. Each public method maps its arguments
 * to a category and an event text and passes them to log. Methods with several parts join them
 * with '-' and ':'.
 */
package com.lordarex.mibook.lib.model.utils

import android.content.Context
import com.lordarex.libmars.utils.LogUtil

/**
 * Records the user's actions by category for the app's statistics.
 */
object EventLogger {

    /**
     * Every category and event becomes one line, "event category: text".
     */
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

    fun logEvent(context: Context?, event: String) = log("event", event)

    fun logAdEvent(context: Context?, event: String) = log("ad", event)

    fun logChannelClick(context: Context, title: String, action: String) = log("channel", "$title-$action")

    /**
     * JvmStatic lets Java callers use EventLogger.logRecommendEvent without INSTANCE; ("banner",
     * "click") logs "event recommend: banner-click".
     */
    @JvmStatic
    fun logRecommendEvent(context: Context, recommend: String, action: String) = log("recommend", "$recommend-$action")

    /**
     * Null parts print as "null" in the templates, so a missing recommendId gives "src:id-null".
     */
    fun logBookExpose(context: Context, sourceName: String?, sourceId: String?, recommendId: String?) =
        log("expose", "$sourceName:$sourceId-$recommendId")

    /**
     * Shares the "event" category with the other logEvent overload, so the two differ only by
     * their text.
     */
    fun logEvent(event: String, source: String?, title: String?) = log("event", "$event-$source-$title")

    fun logAddBook(type: Int, sourceName: String?, sourceId: String?, recommendId: String?, recommend: String?, from: String) =
        log("add_book", "$type-$sourceName:$sourceId-$recommendId-$recommend-$from")
}
