package com.lordarex.mibook.lib.model.data

import com.lordarex.mibook.lib.model.data.abs.Book

/**
 * A book on the shelf.
 */
class BookWrapper(@JvmField var book: Book?)
