/*
 * Log message supplier for a successful MS initialization.
 */
package com.lordarex.mibook.ad.adapter

internal object MsInitializedMessage : () -> String? {
	override fun invoke(): String = "MS initialized"
}
