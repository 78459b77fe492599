/*
 * Caches interstitial ads by pid. getOrCreate returns the stored instance for a pid or builds a
 * new one, and each instance forwards load, readiness, listener, show and refresh calls to its own
 * lazily created MixAdImpl. The last FragmentActivity passed to getOrCreate is held weakly in a
 * companion field shared by all instances, and getActivity returns it. Each new instance registers
 * an ON_DESTROY observer on that activity. releaseAd removes the instance from the map and
 * destroys the implementation, so the next getOrCreate for that pid builds a fresh one.
 */
package com.lordarex.mixad.mediation.ads

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lordarex.mixad.impl.mediation.ads.MixAdImpl
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.mediation.listener.MixAdListener
import java.lang.ref.WeakReference

class MixInterstitialAd(
  context: Context,
  pid: String,
) : MixAdImpl.ActivityProvider {
  companion object {
    @JvmStatic
    private var activityReference: WeakReference<FragmentActivity>? = null

    @JvmStatic
    private val interstitialAdMap: MutableMap<String, MixAdImpl.ActivityProvider> by lazy {
      HashMap<String, MixAdImpl.ActivityProvider>()
    }

    @JvmStatic
    fun getOrCreate(
      context: Context,
      pid: String,
    ): MixInterstitialAd {
      var adPid = pid
      // An empty pid throws in debug builds; otherwise it falls back to the fixed key
      // "activity_inter".
      if (adPid.isEmpty()) {
        if (MixAdSdkImpl.getHeyZapConfig().isDebug()) {
          throw IllegalArgumentException("Empty ad Pid specified")
        }
        adPid = "activity_inter"
      }
      // avoid leaking activity
      if (context is FragmentActivity) {
        activityReference = WeakReference(context)
      }
      // The map holds ActivityProvider values, so an entry that is not a MixInterstitialAd is
      // replaced by a new instance under the same key.
      val result =
        interstitialAdMap[adPid] as? MixInterstitialAd
          ?: MixInterstitialAd(context, adPid).also {
            interstitialAdMap[adPid] = it
          }
      return result
    }

    private fun observeLifecycle(
      activity: FragmentActivity,
      adView: MixInterstitialAd,
    ) {
      activity.lifecycle.addObserver(
        LifecycleEventObserver { _, event ->
          when (event) {
            Lifecycle.Event.ON_DESTROY -> {
              adView.releaseAd()
            }
            else -> {}
          }
        },
      )
    }
  }

  private val mixAdImpl: MixAdImpl by lazy { MixAdImpl(this, context, pid) }

  init {
    activityReference?.get()?.let { activity ->
      activity.runOnUiThread {
        observeLifecycle(activity, this)
      }
    }
  }

  fun releaseAd() {
    interstitialAdMap.remove(mixAdImpl.pid)
    mixAdImpl.destroy()
  }

  override fun getActivity(): FragmentActivity? = activityReference?.get()

  fun isReady(): Boolean {
    return mixAdImpl.isAdReady()
  }

  fun load() {
    mixAdImpl.loadAd()
  }

  fun setListener(listener: MixAdListener?) {
    mixAdImpl.setListener(listener)
  }

  fun show(activity: Activity) {
    mixAdImpl.showAd(activity)
  }

  fun showWithOptions(activity: Activity) {
    // Unlike show, this goes through showAdWhenReady on the implementation.
    mixAdImpl.showAdWhenReady(activity)
  }

  fun refreshAd() {
    mixAdImpl.takeNextWinAds()
  }
}
