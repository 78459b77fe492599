/*
 * Supplies a constant log line, held in one shared object, for a repeated SDK initialisation.
 */
package com.lordarex.mibook.ad.adapter

/**
 * 已经初始化
 */
internal object PtgSdkAlreadyInitializedMessage : () -> String {

    override fun invoke(): String {
        return "PtgSdk has already been initialized"
    }
}
