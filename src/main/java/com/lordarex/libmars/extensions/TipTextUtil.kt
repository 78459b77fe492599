@file:JvmName("TipTextUtil")

package com.lordarex.libmars.extensions

/**
 * The text as shown to the user; null shows as empty.
 */
fun String?.toDisplayText(): String = this ?: ""
