package com.lordarex.mibook.ad.adapter

import android.content.Context
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl

/**
 * Adapter of the CSJ (Pangle) network: the same SDK as GroMore, its own slots without mediation.
 */
class TTMediationAdapter(
    mixAdSdkImpl: MixAdSdkImpl,
    adUnionProvider: String
) : GromoreMediationAdapter(mixAdSdkImpl, adUnionProvider) {
    override fun mediationConfig(context: Context): MediationConfig? = null
}
