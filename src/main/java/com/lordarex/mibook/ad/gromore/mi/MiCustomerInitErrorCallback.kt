package com.lordarex.mibook.ad.gromore.mi

import com.miui.zeus.mimo.sdk.MimoSdk

/**
 * Tells GroMore how the Xiaomi SDK's start went.
 */
class MiCustomerInitErrorCallback(private val loader: MiCustomerConfig) : MimoSdk.InitCallback {
    override fun success() = loader.callInitSuccess()

    override fun fail(code: Int, message: String?) = loader.callInitFail(code, message)
}
