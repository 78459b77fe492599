@file:JvmName("TipTextUtil")

package com.lordarex.libmars.extensions

/**
 * The text as shown to the user; null shows as empty.
 */
fun String?.toDisplayText(): String = this ?: ""

/**
 * The text in the user's language; the app ships its Chinese texts only.
 */
fun String.localized(): String = this
