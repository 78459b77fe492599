/*
 * Collects mediation adapter classes, keyed by provider type, and an asset file name into a
 * MixAdConfig. BuilderImpl gathers these through chained calls that each return the builder.
 * build() then hands the builder to the private constructor, whose init block takes over the
 * builder's map and file name.
 */
package com.lordarex.mixad.impl.sdk

import android.content.Context
import com.lordarex.mixad.mediation.adapter.MediationAdapter
import com.lordarex.mixad.sdk.MixAdConfig

/**
 * The private constructor means instances come only from BuilderImpl.build().
 */
class MixAdInitializationConfigurationImpl private constructor(impl: BuilderImpl) : MixAdConfig() {

    override var adapterClasses = mapOf<String, Class<out MediationAdapter>>()
    override var assetsFileName: String? = null

    init {
        adapterClasses = impl.adapterClasses
        assetsFileName = impl.assetsFileName
    }

    class BuilderImpl(context: Context?) : Builder {
        override val adapterClasses = mutableMapOf<String, Class<out MediationAdapter>>()
        val context: Context? = context
        override var assetsFileName: String? = null

        // Loads the adapter class by name; a class that cannot be loaded is skipped.
        override fun addAdapterByName(
            adProviderType: String,
            adapterClassName: String?,
        ): Builder {
            try {
                // A null class name leaves the map unchanged and adds no entry.
                adapterClassName?.let { className ->
                    adapterClasses[adProviderType] = Class.forName(className) as Class<out MediationAdapter>
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }

        override fun <T : MediationAdapter> addAdapter(
            adProviderType: String,
            adapterClass: Class<out T>?,
        ): Builder {
            // A null class is ignored, and reusing a provider type replaces its earlier entry, so
            // adding "x" twice keeps only the second class.
            adapterClass?.let { adapterClasses[adProviderType] = it }
            return this
        }

        override fun setAdPositionsAsset(assetsFileName: String?): Builder {
            this.assetsFileName = assetsFileName
            return this
        }

        override fun build(): MixAdConfig {
            // The constructor reads the builder's values at the moment build() is called.
            return MixAdInitializationConfigurationImpl(this@BuilderImpl)
        }
    }

}
