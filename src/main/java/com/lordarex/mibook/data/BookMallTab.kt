/*
 * Mutable holder of a tab's name and integer id, defaulting to empty and zero.
 */
package com.lordarex.mibook.data

class BookMallTab {
    var name: String = ""
    var tid: Int = 0
}
