package com.lordarex.mibook.ad.gromore.mi

import com.miui.zeus.mimo.sdk.MimoCustomController

/**
 * The Xiaomi SDK's privacy answers: with the app's custom control on, it reads neither location nor
 * phone state.
 */
class MiCustomerInitCallback(private val customControl: Boolean) : MimoCustomController() {
    override fun isCanUseLocation() = !customControl

    override fun isCanUsePhoneState() = !customControl
}
