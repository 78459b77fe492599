/*
 * Keeps one rewarded-ad wrapper per placement id in a companion map, each delegating to a
 * MixAdImpl that is built on first use. getInstance stores the context in a shared weak activity
 * reference when it is a FragmentActivity, before any new instance is constructed. That reference
 * answers getActivity for every instance, and construction registers an ON_DESTROY observer on
 * that activity which calls release, removing the map entry and destroying the impl.
 */
package com.lordarex.mixad.mediation.ads

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lordarex.mixad.impl.mediation.ads.MixAdImpl
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import java.lang.ref.WeakReference
import com.lordarex.mixad.mediation.listener.MixAdListener

class MixRewardedAd(context: Context, pid: String) : MixAdImpl.ActivityProvider {

    /**
     * Any member call builds the impl on first access, including release, which reads its pid.
     */
    private val _mixAdImpl = lazy { MixAdImpl(this, context, pid) }
    private val mixAdImpl get() = _mixAdImpl.value

    init {
        // Releases this ad once the current hosting activity is destroyed
        activityRef?.get()?.let { activity ->
            activity.runOnUiThread {
                // Lifecycle observers are added on the main thread here, since androidx lifecycle
                // registries require it.
                observeLifecycle(activity, this)
            }
        }
    }

    fun release() {
        // Dropping the entry makes the next getInstance for this pid build a fresh wrapper.
        adMap.remove(mixAdImpl.pid)
        mixAdImpl.destroy()
    }

    override fun getActivity(): FragmentActivity? {
        // Reads the shared companion reference, so all instances return the activity from the
        // latest qualifying getInstance call, or null once it is collected.
        return activityRef?.get()
    }

    fun isReady(): Boolean {
        return mixAdImpl.isAdReady()
    }

    fun load() {
        mixAdImpl.loadAd()
    }

    fun setAdParam(param: String?) {
        mixAdImpl.extraInfo = param
    }

    fun setAdListener(listener: MixAdListener?) {
        mixAdImpl.setListener(listener)
    }

    fun showAd(activity: Activity) {
        mixAdImpl.showAd(activity)
    }

    fun showAdAt(activity: Activity) {
        mixAdImpl.showAdWhenReady(activity)
    }

    /**
     * Issues the same call as load.
     */
    fun preload() {
        mixAdImpl.loadAd()
    }

    companion object {
        private fun observeLifecycle(activity: FragmentActivity, ad: MixRewardedAd) {
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            ad.release()
                        }

                        else -> {}
                    }
                }
            })
        }

        private var activityRef: WeakReference<FragmentActivity>? = null
        private val rewardedAdMap: HashMap<String, MixAdImpl.ActivityProvider> by lazy { hashMapOf() }
        private val adMap get() = rewardedAdMap

        @JvmStatic
        fun getInstance(context: Context, pid: String): MixRewardedAd {
            // An empty pid throws under debug config; otherwise it falls back to "rvideo_all".
            val adPid = if (pid.isEmpty()) {
                if (MixAdSdkImpl.getHeyZapConfig().isDebug()) {
                    throw IllegalArgumentException("Empty ad Pid specified")
                }
                "rvideo_all"
            } else {
                pid
            }

            // Other context types leave the earlier reference in place, and a new instance's init
            // observes that one.
            if (context is FragmentActivity) {
                this.activityRef = WeakReference(context)
            }

            // On a cache hit the given context is not used for the impl, though activityRef was
            // still updated.
            return (adMap[adPid] as? MixRewardedAd) ?: MixRewardedAd(context, adPid).apply {
                adMap[adPid] = this
            }
        }
    }
}
