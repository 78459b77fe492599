/*
 * Immutable wrapper around a list of initial books, empty when none is given.
 */
package com.lordarex.mibook.data

class TYInitialBookList(val bookList: List<TYInitialBook> = emptyList())
