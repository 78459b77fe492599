/*
 * Holds ad slot configuration per position id, split into bidding slots (one list per pid) and
 * waterfall slots (per pid, grouped by union, with each group in descending ecpm order).
 * updateFromResult is the entry point. It stores the union app ids, then either rebuilds
 * everything from the result's positions or, on an error state, falls back to a fixed set of
 * default slots. Both paths finish by swapping the maps in through the synchronized updateSlots,
 * while the getters read the fields without locking.
 */
package com.lordarex.mixad.impl.sdk

import com.lordarex.mixad.impl.sdk.ads.AdPosition
import com.lordarex.mixad.impl.sdk.ads.AdSlot
import com.lordarex.mixad.impl.sdk.ads.AdsPositionResult
import com.lordarex.mixad.mediation.adapter.MixAdFormat
import com.lordarex.mixad.impl.sdk.ads.RequestState

class AdConfigManager {
    /**
     * 联投账户ID
     */
    var unionAppIds: Map<String, String>? = null
        private set
    private var adPositions: MutableMap<String, AdPosition>? = null
    /**
     * Keyed pid, then union; each inner list is ordered by ecpm, highest first, with a null ecpm
     * counted as 0.
     */
    private var waterfallSlots: MutableMap<String, MutableMap<String, MutableList<AdSlot>>>? = null
    private var biddingSlots: MutableMap<String, MutableList<AdSlot>>? = null

    fun getAdPosition(pid: String): AdPosition? {
        return adPositions?.get(pid)
    }

    fun getBiddingSlots(pid: String): List<AdSlot>? {
        return biddingSlots?.get(pid)
    }

    fun getWaterfallSlots(pid: String): Map<String, List<AdSlot>>? {
        return waterfallSlots?.get(pid)
    }

    /**
     * 加载广告数据
     */
    private fun loadAdSlotsData(adPositions: List<AdPosition>) {
        // Everything is built in fresh local maps and published only at the end. Until updateSlots
        // swaps in all three maps, readers keep seeing the previous configuration.
        val biddingSlotsMap by lazy { mutableMapOf<String, MutableList<AdSlot>>() }
        val waterfallSlotsMap by lazy { mutableMapOf<String, MutableMap<String, MutableList<AdSlot>>>() }
        val adPositionMap by lazy { mutableMapOf<String, AdPosition>() }
        adPositions.forEach { position ->
            position.pid?.let { pid ->
                // union -> slots
                val waterfall = mutableMapOf<String, MutableList<AdSlot>>()
                position.slots?.forEach { slot ->
                    slot.union?.let { union ->
                        if (union.isEmpty()) {
                            // Slots whose union is null or empty are skipped and get no cool
                            // settings.
                            return@let
                        }
                        slot.coolPlatform = position.isCoolPlatform(union)
                        slot.coolDuration = position.coolDuration
                        slot.coolThreshold = position.coolThreshold
                        if (slot.isBidding) {
                            // Bidding slots keep the order in which they appear in the
                            // configuration; only waterfall groups are sorted.
                            biddingSlotsMap[pid]
                                ?.add(slot)
                                ?: biddingSlotsMap
                                    .put(pid, mutableListOf(slot))
                        } else {
                            waterfall.getOrPut(union) {
                                mutableListOf()
                            }.add(slot)
                        }
                    }
                }
                waterfall.forEach { (_, unionSlots) ->
                    if (unionSlots.size > 1) {
                        // sortWith is stable, so slots with equal ecpm keep their configuration
                        // order; for example, ecpms 100, null, 300 become 300, 100, null.
                        unionSlots.sortWith(compareByDescending { it.ecpm ?: 0 })
                    }
                }
                // A position with a pid is stored even when none of its slots survive, so it maps
                // to an empty waterfall.
                waterfallSlotsMap[pid] = waterfall
                adPositionMap[pid] = position
            }
        }
        updateSlots(
            biddingSlotsMap,
            waterfallSlotsMap,
            adPositionMap
        )
    }

    /**
     * 加载默认广告数据
     */
    internal fun loadDefaultSlots() {
        // The existing maps are cleared in place, so any reference to them that a caller still
        // holds also sees them empty.
        biddingSlots?.clear()
        waterfallSlots?.clear()
        addSlot("splash", AdSlot(
            "DM",
            MixAdFormat.SPLASH.type,
            "SPLASH_SLOT_ID",
            150,
            0))

        addSlot("rvideo_all", AdSlot(
            "DM",
            MixAdFormat.REWARD_VIDEO.type,
            "REWARD_VIDEO_SLOT_ID",
            150,
            0))

        addSlot("activity_inter", AdSlot(
            "DM",
            MixAdFormat.INTERSTITIAL.type,
            "INTERSTITIAL_SLOT_ID",
            150,
            0))

        addSlot("reader_feeds", AdSlot(
            "DM",
            MixAdFormat.NATIVE.type,
            "NATIVE_SLOT_ID_1",
            150,
            0))

        // A second slot under the same pid: if it is non-bidding with the same union and ecpm, it
        // lands after the first one.
        addSlot("reader_feeds", AdSlot(
            "DM",
            MixAdFormat.NATIVE.type,
            "NATIVE_SLOT_ID_2",
            150,
            0))
    }

    @Synchronized
    private fun updateSlots(
        biddingPositions: MutableMap<String, MutableList<AdSlot>>?,
        waterfallPositions: MutableMap<String, MutableMap<String, MutableList<AdSlot>>>?,
        adPositions: MutableMap<String, AdPosition>? = null
    ) {
        biddingSlots = biddingPositions
        waterfallSlots = waterfallPositions
        this.adPositions = adPositions
    }

    private fun addSlot(pid: String, adSlot: AdSlot) {
        if (biddingSlots == null) {
            biddingSlots = mutableMapOf()
        }
        if (waterfallSlots == null) {
            waterfallSlots = mutableMapOf()
        }
        if (adSlot.isBidding) {
            biddingSlots?.let {
                it.getOrPut(pid) {
                    mutableListOf()
                }.add(adSlot)
            }
        } else {
            waterfallSlots?.let {
                it.getOrPut(pid) {
                    mutableMapOf()
                }.let { unionMap ->
                    unionMap.getOrPut(adSlot.union!!) { mutableListOf() }
                        .let { unionSlots ->
                            // keep slots ordered by descending ecpm
                            val newEcpm = adSlot.ecpm ?: 0
                            // Inserts before the first slot with a strictly lower ecpm, so equal
                            // values keep their insertion order. For example, adding 150 to [300,
                            // 150, 100] gives index 2, which yields [300, 150, new 150, 100]; -1
                            // means no lower value was found, so the slot is appended.
                            var insertIndex = -1
                            for (i in unionSlots.indices) {
                                if ((unionSlots[i].ecpm ?: 0) < newEcpm) {
                                    insertIndex = i
                                    break
                                }
                            }
                            if (insertIndex == -1) {
                                unionSlots.add(adSlot)
                            } else {
                                unionSlots.add(insertIndex, adSlot)
                            }
                        }
                }
            }
        }
        // adPositions is left out of this call, so it resets to null, and getAdPosition then
        // returns null for every pid.
        updateSlots(biddingSlots, waterfallSlots)
    }

    @Synchronized
    internal fun updateFromResult(
        result: AdsPositionResult?,
        state: RequestState?
    ) {
        // This is overwritten on every call, including with null when the result is null.
        unionAppIds = result?.unionAppids
        val adPositions = result?.positions
        if (state != null && state.isError()) {
            loadDefaultSlots()
        } else if (!adPositions.isNullOrEmpty()) {
            loadAdSlotsData(adPositions)
        }
    }
}
