package com.lordarex.mibook.data

/**
 * A book the app offers on first launch.
 */
class TYInitialBook(
    val sourceString: String? = null,
    val bookName: String? = null,
)
