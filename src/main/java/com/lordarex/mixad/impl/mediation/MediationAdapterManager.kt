/*
 * Builds mediation adapters by reflection, keyed by union id, and tracks them in two stages. A
 * newly built adapter goes into a synchronized pending map, where it stays until the public
 * addMediationAdapter removes it and moves it into the plain adapter set. createMediationAdapters
 * filters the adapter classes by the union app ids when that map is given. loadMediationAdapters
 * runs it and then returns the whole live pending map, so entries still pending from earlier calls
 * are included.
 */
package com.lordarex.mixad.impl.mediation

import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.adapter.MediationAdapter
import java.util.Collections

class MediationAdapterManager(val mixAdSdkImpl: MixAdSdkImpl) {
    private var logTag: String = MediationAdapterManager::class.java.simpleName
    private val needInitializeAdapterMap =
        Collections.synchronizedMap(HashMap<String, MediationAdapter>())
    val mediationAdapters: MutableSet<MediationAdapter> = mutableSetOf()

    /**
     * Moves an initialized adapter out of the pending map into the adapter set.
     */
    fun addMediationAdapter(mediationAdapter: MediationAdapter): Int {
        // The pending entry is removed by the adapter's adUnionProvider, so it is cleared only
        // when that value equals the union id the adapter was created under.
        needInitializeAdapterMap.remove(mediationAdapter.adUnionProvider)
        mediationAdapters.add(mediationAdapter)
        return mediationAdapters.size
    }

    private fun addMediationAdapter(unionPid: String, clazz: Class<out MediationAdapter>?): MediationAdapter? {
        // A union id that is already pending yields null and builds nothing, so repeated loads
        // never create a second instance for the same id.
        needInitializeAdapterMap[unionPid]?.let {
            return null
        }
        try {
            // The class needs a public constructor taking (MixAdSdkImpl, String). If that
            // constructor is missing or throws, the catch below logs the error and the method
            // returns null.
            val mediationAdapter = clazz?.getConstructor(
                MixAdSdkImpl::class.java,
                String::class.java
            )?.newInstance(mixAdSdkImpl, unionPid)
            mediationAdapter?.run {
                needInitializeAdapterMap[unionPid] = mediationAdapter
                AdLogger.debug({
                    "addMediationAdapter: ${clazz?.simpleName}"
                }, logTag)
            }
            return mediationAdapter
        } catch (e: Exception) {
            AdLogger.w({
                "Failed to add MediationAdapter: ${clazz?.simpleName},Error:${e.message}"
            })
        }
        return null
    }

    fun createMediationAdapters(
        unionAppIds: Map<String, String>?,
        unionAdapters: Map<String, Class<out MediationAdapter>>?
    ): Map<String, MediationAdapter> {
        val list = hashMapOf<String, MediationAdapter>()
        if (unionAppIds != null) {
            unionAdapters?.forEach { (unionPid, clazz) ->
                if (unionAppIds.containsKey(unionPid)) {
                    addMediationAdapter(unionPid, clazz)?.let {
                        list[unionPid] = it
                    }
                } else {
                    AdLogger.w({ "UnionAppIds不包含：$unionPid，跳过此广告适配器创建" })
                }
            }
        } else {
            unionAdapters?.forEach { (unionPid, clazz) ->
                addMediationAdapter(unionPid, clazz)?.let {
                    list[unionPid] = it
                }
            }
        }
        return list
    }

    fun getNeedInitializeAdapters(): MutableMap<String, MediationAdapter> {
        // This is the live synchronized map, not a copy; anyone iterating it must hold its lock.
        return needInitializeAdapterMap
    }

    fun loadMediationAdapters(
        unionAppIds: Map<String, String>?,
        unionAdapters: Map<String, Class<out MediationAdapter>>?
    ): Map<String, MediationAdapter> {
        createMediationAdapters(unionAppIds, unionAdapters)
        return needInitializeAdapterMap
    }
}
