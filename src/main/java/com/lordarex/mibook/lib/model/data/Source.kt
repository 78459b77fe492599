package com.lordarex.mibook.lib.model.data

/**
 * Where a book comes from: the source's name and the book's id there.
 */
class Source(val sourceName: String?, val sourceId: String?)
