/*
 * Locks the activity to portrait or landscape on request. When auto-unlock is allowed, it watches
 * the sensor angle through an OrientationEventListener. Once the device has held the locked
 * orientation's angle range for 500 ms and system auto-rotate is on, it restores unspecified
 * orientation. The listener runs only while locked. It is enabled by applyLock and by onResume,
 * and disabled by onPause, unlock and onDestroy. suspendLock and lockToCurrent both lock to the
 * current configuration, but suspendLock turns auto-unlock off.
 */
package com.lordarex.mibook.mvvm.drama.helper

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.provider.Settings
import android.view.OrientationEventListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lordarex.libmars.utils.LogUtil

class ScreenOrientationHelper(
  private val activity: Activity
) : DefaultLifecycleObserver {

  private var orientationListener: OrientationEventListener? = null

  // 锁定状态
  var isLocked = false
    private set

  private var wasLocked = false
  private var lastCandidateTime = 0L
  private var lockedOrientation = -1


  // 是否允许物理方向接近锁定方向时自动解锁
  private var autoUnlock = true


  // 物理方向接近锁定方向后的稳定判定时长
  private val stableDelayMs = 500L

  init {
    if (activity is LifecycleOwner) {
      activity.lifecycle.addObserver(this)
    }
    createListener()
  }

  /**
   * 根据物理方向决定是否解锁
   */
  fun handleRotation(orientation: Int) {
    // Sensor readings are ignored unless a lock is active and allows auto-unlock.
    if (!isLocked || !autoUnlock) return

    // Angles are in degrees. Portrait is within 20 of 0, and landscape is within 20 of 90 or 270.
    // For example, 85 counts as landscape and 45 as neither.
    val isPortraitNow =
      orientation in 340..360 || orientation in 0..20

    val isLandscapeNow =
      orientation in 70..110 || orientation in 250..290

    val shouldResumeLandscape =
      lockedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
              isLandscapeNow

    val shouldResumePortrait =
      lockedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
              isPortraitNow

    // Leaving the matching range restarts the timer, so the 500 ms must be continuous.
    if (!shouldResumeLandscape && !shouldResumePortrait) {
      lastCandidateTime = 0L
      return
    }

    val now = System.currentTimeMillis()

    // A value of 0 means the timer has not started, so the first matching reading only records its
    // time.
    if (lastCandidateTime == 0L) {
      lastCandidateTime = now
      return
    }

    // For example, if the first match comes at t=1000, a reading at 1400 waits and a reading at
    // 1500 unlocks. The unlock needs a later sensor reading to arrive.
    if (now - lastCandidateTime >= stableDelayMs) {

      // 如果系统自动旋转被关闭，则不自动解锁，保持当前锁定方向
      if (isSystemAutoRotateOn()) {
        LogUtil.d(TAG) { "物理方向与锁定方向一致且稳定，解除锁定，恢复跟随系统" }
        unlock()
      } else {
        LogUtil.d(
          TAG
        ) { "物理方向与锁定方向一致，但系统自动旋转关闭，保持锁定状态" }
      }
    }
  }

  fun disableListener() {
    orientationListener?.disable()
  }

  fun suspendLock() {
    wasLocked = isLocked
    // Any configuration other than portrait, including an undefined one, maps to landscape.
    applyLock(if (activity.resources.configuration.orientation ==
      Configuration.ORIENTATION_PORTRAIT
    ) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false)
  }

  fun enableListener() {
    // The listener is enabled only when the device can report orientation, and otherwise
    // auto-unlock never happens.
    orientationListener?.takeIf { it.canDetectOrientation() }?.enable()

  }

  fun lockToCurrent() {
    val orientation = activity.resources.configuration.orientation
    val target =
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      } else {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      }

    applyLock(target, true)
  }

  /**
   * 创建 OrientationListener（只负责监听，不负责锁定）
   */
  private fun createListener() {

    orientationListener = object : OrientationEventListener(activity) {

      override fun onOrientationChanged(orientation: Int) {
        // Unknown readings, for example with the device lying flat, are skipped without resetting
        // the stability timer.
        if (orientation == ORIENTATION_UNKNOWN) return
        handleRotation(orientation)
      }
    }
  }

  override fun onResume(owner: LifecycleOwner) {
    if (isLocked) {
      enableListener()
    }
  }

  override fun onPause(owner: LifecycleOwner) {
    disableListener()
  }

  override fun onDestroy(owner: LifecycleOwner) {
    disableListener()
    orientationListener = null
  }

  /**
   * 应用锁定
   */
  fun applyLock(orientation: Int, allowAutoUnlock: Boolean = true) {
    // Only the portrait and landscape constants are accepted, and any other value is ignored with
    // no change of state.
    if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      && orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    ) return

    LogUtil.d(TAG) { "锁定屏幕方向: $orientation, 自动解锁: $allowAutoUnlock" }

    lockedOrientation = orientation
    isLocked = true
    autoUnlock = allowAutoUnlock
    // The stability timer is cleared so that the count starts fresh for the new lock.
    lastCandidateTime = 0L
    activity.requestedOrientation = orientation


    enableListener()
  }

  /**
   * 解除锁定
   */
  fun unlock() {
    if (!isLocked) return
    LogUtil.d(TAG) { "解除屏幕锁定 (跟随系统)" }
    isLocked = false
    autoUnlock = true
    lockedOrientation = -1

    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    disableListener()

  }

  /**
   * 检查系统自动旋转设置
   */
  fun isSystemAutoRotateOn(): Boolean {
    return try {
      // A value of 1 means auto-rotate is on. If the setting is missing or unreadable, an
      // exception is caught and the method reports false, which keeps the lock in place.
      val value = Settings.System.getInt(
        activity.contentResolver,
        Settings.System.ACCELEROMETER_ROTATION
      )
      value == 1
    } catch (e: Exception) {
      LogUtil.e(TAG) { "获取系统旋转设置失败: ${e.message}" }
      false
    }
  }

  companion object {
    private const val TAG = "ScreenOrientationHelper"
  }
}
