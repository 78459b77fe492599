package com.lordarex.mibook.lib.model.data

/**
 * Where a book comes from: its source and its id there.
 */
class Source(val sourceName: String?, val sourceId: String?)
