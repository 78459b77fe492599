/*
 * Base layout for mediated ad views. It holds the hosting FragmentActivity weakly and supplies it
 * as the ActivityProvider of a lazily created MixAdViewImpl. Loading, readiness, listener and
 * destroy calls are forwarded to that implementation. A lifecycle observer keeps isActivityResume
 * in step with resume and pause, and it destroys the view along with the activity. The class also
 * checks ad sources against the subclass's misClickPlatform mask, and it throttles work while
 * offline with a counter that updateNetworkOfflineBlockTimes sets and isNetworkConnected counts
 * down.
 */
package com.lordarex.mixad.mediation.ads

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lordarex.mixad.impl.mediation.ads.MixAdImpl
import com.lordarex.mixad.impl.mediation.ads.MixAdViewImpl
import com.lordarex.mixad.impl.sdk.AdStrategy
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.listener.MixAdListener
import com.lordarex.mixad.sdk.utils.NetworkStatusManager
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("ViewConstructor")
abstract class MixAdView(context: Context, val pid: String) :
  RelativeLayout(context),
  MixAdImpl.ActivityProvider {
  private var weakReferenceActivity: WeakReference<FragmentActivity>? = null

  override fun getActivity(): FragmentActivity? = weakReferenceActivity?.get()

  /**
   * Built on first access, so destroy() creates the implementation even if nothing was ever
   * loaded.
   */
  val mixAdViewImpl: MixAdViewImpl by lazy { MixAdViewImpl(this, context, pid) }

  abstract val misClickPlatform: Int

  // Cached bit flags per ad platform; 0 means none selected
  private var cachedMisClickPlatform: Int? = null

  /**
   * Written only by the lifecycle observer, and true between ON_RESUME and ON_PAUSE; it stays
   * false when the context is not a FragmentActivity.
   */
  var isActivityResume = false

  private var networkOfflineRetryAttempt = AtomicInteger(0)
  private var networkOfflineBlockTimes = 0

  init {
    // avoid leaking activity
    if (context is FragmentActivity) {
      weakReferenceActivity = WeakReference(context)
    }
    weakReferenceActivity?.get()?.let { activity ->
      activity.runOnUiThread {
        // Going through runOnUiThread keeps addObserver on the main thread, which the androidx
        // lifecycle registry requires.
        observeLifecycle(activity, this)
      }
    }
  }

  private fun observeLifecycle(activity: FragmentActivity, view: MixAdView) {
    activity.lifecycle.addObserver(
      LifecycleEventObserver { _, event ->
        when (event) {
          Lifecycle.Event.ON_RESUME -> {
            view.isActivityResume = true
          }
          Lifecycle.Event.ON_PAUSE -> {
            view.isActivityResume = false
          }
          Lifecycle.Event.ON_DESTROY -> {
            view.destroy()
          }
          else -> {}
        }
      },
    )
  }

  open fun destroy() {
    mixAdViewImpl.destroy()
  }

  fun isWithMisClickPlatform(adSource: String?): Boolean {
    // misClickPlatform is read once and cached, so later changes to it are ignored.
    if (cachedMisClickPlatform == null) {
      cachedMisClickPlatform = misClickPlatform
    }
    // bit flags: CSJ 1, GDT 2, BQT 4, KS 8, GM 32
    cachedMisClickPlatform?.let { platform ->
      if (platform == 0) return false
      when (adSource) {
        "GM" -> {
          return platform and 0x20 > 0
        }
        "BQT" -> {
          return platform and 4 > 0
        }
        "GDT" -> {
          return platform and 2 > 0
        }
        "KS" -> {
          return platform and 8 > 0
        }
        "CSJ" -> {
          return platform and 1 > 0
        }
      }
      // Any nonzero mask accepts sources outside the five listed names, null included.
      return true
    }
    return false
  }

  fun isNetworkConnected(): Boolean {
    if (NetworkStatusManager.isNetworkConnected()) {
      return true
    } else {
      // Each offline check uses up one blocked call: with the counter at 2, the first two checks
      // return false (1, then 0) and the third returns true (-1).
      networkOfflineBlockTimes--
      AdLogger.debug({
        "isNetworkConnected networkOfflineBlockTime:$networkOfflineBlockTimes"
      })
      return !(networkOfflineBlockTimes >= 0)
    }
  }

  fun resetNetworkOfflineBlockTimes() {
    networkOfflineBlockTimes = 0
    networkOfflineRetryAttempt.set(0)
  }

  fun updateNetworkOfflineBlockTimes() {
    if (NetworkStatusManager.isNetworkConnected()) {
      resetNetworkOfflineBlockTimes()
    } else {
      // update attempt 1 - 3
      val offlineAttempt: Int = networkOfflineRetryAttempt.incrementAndGet().coerceIn(1, 3)
      // Successive offline updates block 2, 4 and then 8 checks, and stay at 8 until a connected
      // update resets both counters.
      networkOfflineBlockTimes = 1 shl offlineAttempt
      AdLogger.debug({
        "updateNetworkOfflineBlockTime networkOfflineBlockTime:$networkOfflineBlockTimes"
      })
    }
  }

  open fun filterSceneAdSlots(data: String?) {
    mixAdViewImpl.placementId = data
  }

  open fun takeWinAdList(): MutableList<MixAd>? {
    val ads = mixAdViewImpl.ads
    // Clearing the field hands the list over once; a second call returns null until the
    // implementation stores new ads.
    mixAdViewImpl.ads = null
    return ads?.toMutableList()
  }

  open fun isReady(): Boolean {
    return mixAdViewImpl.isAdReady()
  }

  internal fun loadAd(
    adCount: Int,
    scene: Int,
    onSuccess: ((ad: MutableList<MixAd>) -> Unit)? = null,
    onFailed: ((error: AdStrategy.LoadFailed) -> Unit)? = null,
  ) {
    mixAdViewImpl.loadAd(adCount, scene, onSuccess, onFailed)
  }

  internal fun setListener(listener: MixAdListener?) {
    mixAdViewImpl.setListener(listener)
  }
}
