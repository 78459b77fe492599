package com.lordarex.mixad.sdk

import com.lordarex.mixad.impl.sdk.MixAdInitializationConfigurationImpl
import com.lordarex.mixad.mediation.adapter.MediationAdapter

/**
 * What the SDK starts with: the adapter class of each network and the positions file in the
 * app's assets.
 */
abstract class MixAdConfig {
    abstract var adapterClasses: Map<String, Class<out MediationAdapter>>
    abstract var assetsFileName: String?

    interface Builder {
        val adapterClasses: Map<String, Class<out MediationAdapter>>
        var assetsFileName: String?

        /**
         * Adds the adapter by class name; a class that is not in the app is left out.
         */
        fun addAdapterByName(adProviderType: String, adapterClassName: String?): Builder

        fun <T : MediationAdapter> addAdapter(adProviderType: String, adapterClass: Class<out T>?): Builder

        fun setAdPositionsAsset(assetsFileName: String?): Builder

        fun build(): MixAdConfig
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = MixAdInitializationConfigurationImpl.BuilderImpl(null)
    }
}
