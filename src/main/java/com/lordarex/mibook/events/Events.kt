package com.lordarex.mibook.events

object Events {
    /**
     * The reader's gender changed, so the category page reorders its gender tabs.
     */
    const val EVENT_CATEGORY_REFRESH = "event_category_refresh"
    const val CATEGORY_REFRESH = 1
}
