/*
 * Log message supplier that wraps the initialization error text it is given.
 */
package com.lordarex.mibook.ad.adapter

internal class MsInitFailedMessage(private val msg: String) : () -> String? {
	override fun invoke(): String = "MS failed to initialize with error: $msg"
}
