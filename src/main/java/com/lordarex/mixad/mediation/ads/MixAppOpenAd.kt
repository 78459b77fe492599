/*
 * Caches app-open ads by pid. getOrCreate returns the stored instance for a pid or builds a new
 * one, and each instance forwards load, readiness, listener, show and refresh calls to its own
 * lazily created MixAdImpl. The last FragmentActivity passed to getOrCreate is held weakly in a
 * companion field shared by all instances, and getActivity returns it. Each new instance registers
 * an ON_DESTROY observer on that activity. releaseAd removes the instance from the map and
 * destroys the implementation, so the next getOrCreate for that pid builds a fresh one.
 */
package com.lordarex.mixad.mediation.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lordarex.mixad.impl.mediation.ads.MixAdImpl
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.mediation.listener.MixAdListener
import java.lang.ref.WeakReference

class MixAppOpenAd(
  context: Context,
  pid: String,
) : MixAdImpl.ActivityProvider {
  companion object {
    @JvmStatic
    private var activityReference: WeakReference<FragmentActivity>? = null

    @JvmStatic
    private val appOpenAdMap: MutableMap<String, MixAdImpl.ActivityProvider> by lazy {
      HashMap<String, MixAdImpl.ActivityProvider>()
    }

    @JvmStatic
    fun getOrCreate(
      context: Context,
      pid: String,
    ): MixAppOpenAd {
      var adPid = pid
      // An empty pid throws in debug builds; otherwise it falls back to the fixed key "splash".
      if (adPid.isEmpty()) {
        if (MixAdSdkImpl.getHeyZapConfig().isDebug()) {
          throw IllegalArgumentException("Empty ad Pid specified")
        }
        adPid = "splash"
      }
      // avoid leaking activity
      if (context is FragmentActivity) {
        activityReference = WeakReference(context)
      }
      // The map holds ActivityProvider values, so an entry that is not a MixAppOpenAd is replaced
      // by a new instance under the same key.
      val result =
        appOpenAdMap[adPid] as? MixAppOpenAd
          ?: MixAppOpenAd(context, adPid).also {
            appOpenAdMap[adPid] = it
          }
      return result
    }

    private fun observeLifecycle(
      activity: FragmentActivity,
      adView: MixAppOpenAd,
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

  val mixAdImpl: MixAdImpl by lazy { MixAdImpl(this, context, pid) }

  init {
    activityReference?.get()?.let { activity ->
      activity.runOnUiThread {
        observeLifecycle(activity, this)
      }
    }
  }

  fun releaseAd() {
    appOpenAdMap.remove(mixAdImpl.pid)
    mixAdImpl.destroy()
  }

  override fun getActivity(): FragmentActivity? = activityReference?.get()

  fun isReady(): Boolean {
    return mixAdImpl.isAdReady()
  }

  fun load() {
    mixAdImpl.loadAd()
  }

  fun show() {
    // Only pauseStrategy is called here; the ad is rendered through showInContainer.
    mixAdImpl.pauseStrategy()
  }

  fun setListener(listener: MixAdListener?) {
    mixAdImpl.setListener(listener)
  }

  fun showInContainer(
    activity: Activity,
    adContainer: ViewGroup?,
  ) {
    mixAdImpl.showAd(activity, adContainer)
  }

  fun refreshAd() {
    mixAdImpl.takeNextWinAds()
  }
}
