package com.lordarex.libmars.extensions

import java.net.URLEncoder

/**
 * The text encoded as a URI component, as JavaScript's encodeURIComponent does.
 */
fun String.encodeURIComponent(): String =
    URLEncoder.encode(this, "UTF-8")
        .replace("+", "%20")
        .replace("%21", "!")
        .replace("%27", "'")
        .replace("%28", "(")
        .replace("%29", ")")
        .replace("%7E", "~")
