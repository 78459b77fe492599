package com.lordarex.mibook.application

import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mixad.impl.sdk.HeyZapConfig
import com.lordarex.mixad.sdk.MixAdSdk

/**
 * What the app tells its ad SDK: ads in privacy mode (the app reads no device ids), in debug mode
 * on the test environment.
 */
class AdSdkDelegate : MixAdSdk.Delegate {
    override fun getHeyZapConfig(): HeyZapConfig =
        HeyZapConfig(debug = CommonProvider.getAppConfigManager().isTestEnv())

    override fun getAdMode(): Int = 0
}
