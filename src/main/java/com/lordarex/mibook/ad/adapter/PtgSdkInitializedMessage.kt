/*
 * Supplies a constant log line, held in one shared object, for a successful SDK initialisation.
 */
package com.lordarex.mibook.ad.adapter

/**
 * 初始化成功
 */
internal object PtgSdkInitializedMessage : () -> String {

    override fun invoke(): String {
        return "PtgSdk initialized"
    }
}
