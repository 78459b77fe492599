/*
 * Builds the SDK initialisation failure log line, with the given message appended as is.
 */
package com.lordarex.mibook.ad.adapter

/**
 * 初始化错误
 */
internal class PtgSdkInitFailedMessage(
    private val msg: String
) : () -> String {

    override fun invoke(): String {
        return "PtgSdk failed to initialize with error: $msg"
    }
}
