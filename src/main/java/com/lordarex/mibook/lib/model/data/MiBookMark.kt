package com.lordarex.mibook.lib.model.data

/**
 * A place marked in a book: the chapter and the offset in its text.
 */
class MiBookMark(val sourceString: String?, val chapterIndex: Int, val contentPos: Int)
