package com.lordarex.mibook.events

object Events {
    /**
     * The reader's gender changed, so the category page reorders its gender tabs.
     */
    const val EVENT_CATEGORY_REFRESH = "event_category_refresh"
    const val CATEGORY_REFRESH = 1

    /**
     * The user signed in, so the screens that show the account load it again.
     */
    const val EVENT_ACCOUNT_CHANGED = "event_account_changed"
    const val ACCOUNT_SIGNED_IN = 1

    /**
     * A book was put on the shelf, so the shelf shows its books again.
     */
    const val EVENT_BOOKSHELF_CHANGED = "event_bookshelf_changed"
}
