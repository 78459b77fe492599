/*
 * Log message supplier for an attempt to initialize MS a second time.
 */
package com.lordarex.mibook.ad.adapter

internal object MsAlreadyInitializedMessage : () -> String? {
	override fun invoke(): String = "MS has already been initialized"
}
