/*
 * Keeps the app's user and feature settings in SharedPreferences through SharedPreferencesUtils,
 * as the app's implementation of the common PreferenceManager interface, created once by Hilt with
 * the application context. Most members are a plain getter and setter over one key; some keys come
 * from string resources and the rest from the companion constants. Four values (show image, send
 * ad info, book view mode and temporary VIP expiry) are also held in memory after the first read,
 * and their setters update both the field and storage. Check-in, notification and app-state
 * moments are saved as NetTimeUtils time and tested with the app state manager's isToday.
 */
package com.lordarex.mibook.di.manager

import android.content.Context
import android.text.TextUtils
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libsupport.NotificationUtils
import com.lordarex.libsupport.SharedPreferencesUtils
import com.lordarex.libsupport.StorageUtils
import com.lordarex.mibook.R
import com.lordarex.mibook.lib.model.data.BookrackCategoryManager
import com.lordarex.mibook.mvvm.net.util.NetTimeUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PreferenceManager @Inject constructor(
  @ApplicationContext private val context: Context
) :
  com.lordarex.libmars.common.manager.PreferenceManager {

  override fun setPushChannel(pushChannel: String?) {
    SharedPreferencesUtils.putString(
      context,
      PUSH_CHANNEL_KEY,
      pushChannel
    )
  }

  override fun getPushChannel(): String? {
    return SharedPreferencesUtils.getString(
      context,
      PUSH_CHANNEL_KEY
    )
  }

  override fun setPushRegId(pushRegid: String?) {
    SharedPreferencesUtils.putString(
      context,
      PUSH_REGID_KEY,
      pushRegid
    )
  }

  override fun getPushRegId(): String? {
    return SharedPreferencesUtils.getString(
      context,
      PUSH_REGID_KEY
    )
  }

  override fun setHasInviter(hasInviter: Boolean) {
    SharedPreferencesUtils.putBoolean(
      context,
      HAS_INVITER_KEY,
      hasInviter
    )
  }

  override fun hasInviter(): Boolean {
    return SharedPreferencesUtils.getBoolean(
      context,
      HAS_INVITER_KEY,
      false
    )
  }

  /**
   * Stores the number as a string, under a key read from resources.
   */
  override fun setPushIntervalTime(time: Int) {
    SharedPreferencesUtils.putString(
      context,
      context.getString(R.string.pref_push_interval_time),
      time.toString()
    )
  }

  /**
   * The stored string is divided by 1000, so "7200000" yields 7200. With nothing stored the
   * default is 60*60*2 = 7200. A stored value that isn't an integer makes toInt throw
   * NumberFormatException.
   */
  override fun getPushIntervalTime(): Int {
    val time = SharedPreferencesUtils.getString(
      context,
      context.getString(R.string.pref_push_interval_time)
    )
    if (TextUtils.isEmpty(time)) {
      return 60 *
          60 *
          2
    }
    return time!!.toInt() / 1000
  }

  override fun setLoginSwitchAccount(loginSwitchAccount: Boolean) {
    SharedPreferencesUtils.putBoolean(
      context,
      LOGIN_SWITCH_ACCOUNT_KEY,
      loginSwitchAccount
    )
  }

  override fun isLoginSwitchAccount(): Boolean {
    return SharedPreferencesUtils.getBoolean(
      context,
      LOGIN_SWITCH_ACCOUNT_KEY,
      false
    )
  }

  override fun setMissionActivityIds(ids: String?) {
    SharedPreferencesUtils.putString(context, MISSION_ACTIVITY_IDS_KEY, ids)
  }

  override fun getMissionActivityIds(): String? {
    return SharedPreferencesUtils.getString(context, MISSION_ACTIVITY_IDS_KEY)
  }

  override fun setCheckUpdatePushPref(checkUpdatePushPref: Int) {
    SharedPreferencesUtils.putString(
      context,
      context.getString(R.string.check_update_push_pref_key),
      checkUpdatePushPref.toString()
    )
  }

  /**
   * Stored as a string. An empty or missing value gives 2, and a stored value that isn't an
   * integer makes toInt throw.
   */
  override fun getCheckUpdatePushPref(): Int {
    val checkUpdatePushPref = SharedPreferencesUtils.getString(
      context,
      context.getString(R.string.check_update_push_pref_key)
    )
    if (TextUtils.isEmpty(
        checkUpdatePushPref
      )
    ) {
      return 2
    }
    return checkUpdatePushPref!!.toInt()
  }

  /**
   * Both conditions must hold: the check-in notify flag, which is true by default, and
   * notifications enabled for the app in the system.
   */
  override fun isPushAllowed(): Boolean {
    // 是否获取通知权限
    return isCheckinNotify() && NotificationUtils.isNotificationEnabled(context)
  }

  override fun setTeenagerMode(teenagerMode: String?) {
    SharedPreferencesUtils.putString(
      context,
      TEENAGER_MODE_KEY,
      teenagerMode
    )
  }

  override fun getTeenagerMode(): String? {
    return SharedPreferencesUtils.getString(
      context,
      TEENAGER_MODE_KEY
    )
  }

  /**
   * Any non-empty stored string counts as the mode being on, whatever its content.
   */
  override fun hasTeenagerMode(): Boolean {
    return !TextUtils.isEmpty(getTeenagerMode())
  }

  /**
   * Returns -1 for a key that was never saved.
   */
  override fun getAppStateTime(
    key: String
  ): Long {
    return SharedPreferencesUtils.getLong(
      context,
      key,
      -1L
    )
  }

  /**
   * The old time must be read before the put at the end; writing first would make isToday true on
   * every call, and onActiveNewDay would never run. onStateUpdated runs on every call, active or
   * not, and then the key gets the current NetTimeUtils time.
   */
  override fun updateAppState(
    key: String, active: Boolean
  ) {
    val manager = CommonProvider.getAppStateManager()
    if (active && !manager.isToday(getAppStateTime(key))) {
      manager.onActiveNewDay(key)
    }
    manager.onStateUpdated(
      key
    )
    SharedPreferencesUtils.putLong(context, key, NetTimeUtils.Companion.currentTimeMillis())
  }

  override fun setSendBookInfo(sendBookInfo: Boolean) {
    SharedPreferencesUtils.putBoolean(
      context,
      context.getString(R.string.send_book_info_pref_key),
      sendBookInfo
    )
  }

  override fun isSendBookInfo(): Boolean {
    return SharedPreferencesUtils.getBoolean(
      context,
      context.getString(R.string.send_book_info_pref_key),
      true
    )
  }

  override fun setShowImage(showImage: Boolean) {
    SharedPreferencesUtils.putBoolean(
      context,
      context.getString(R.string.show_image_pref_key),
      showImage
    )
    // 设置立即生效
    this.showImage = showImage
  }

  /**
   * Returns false only when there is no network and the setting is false; while a network is
   * available it returns true whatever the setting.
   */
  override fun isShowImage(): Boolean {
    // 进行一次性短暂缓存，快速显示图片
    if (showImage == null) {
      showImage = SharedPreferencesUtils.getBoolean(
        context,
        context.getString(R.string.show_image_pref_key),
        true
      )
    }
    // 是否有网络连接
    val noNet = !CommonProvider.getNetworkManager().isNetworkAvailable()
    if (noNet && showImage == false) {
      return false
    }
    return true
  }

  /**
   * The field is set before storage, so isSendAdInfo sees the new value at once.
   */
  override fun setSendAdInfo(sendAdInfo: Boolean) {
    this.sendAdInfo = sendAdInfo
    SharedPreferencesUtils.putBoolean(
      context,
      context.getString(R.string.send_ad_info_pref_key),
      sendAdInfo
    )
  }

  /**
   * Reads storage, with true as the default, only while the field is null; later calls return the
   * field.
   */
  override fun isSendAdInfo(): Boolean {
    if (sendAdInfo == null) {
      sendAdInfo = SharedPreferencesUtils.getBoolean(
        context,
        context.getString(R.string.send_ad_info_pref_key),
        true
      )
    }
    return if (sendAdInfo == null) false else sendAdInfo!!
  }

  override fun setShowBookrackCategory(showBookrackCategory: Boolean) {
    SharedPreferencesUtils.putBoolean(
      context,
      context.getString(R.string.show_bookrack_category_pref_key),
      showBookrackCategory
    )
  }

  override fun isShowBookrackCategory(): Boolean {
    return SharedPreferencesUtils.getBoolean(
      context,
      context.getString(R.string.show_bookrack_category_pref_key),
      false
    )
  }

  override fun setRecordBookrackCategory(recordBookrackCategory: Boolean) {
    SharedPreferencesUtils.putBoolean(
      context,
      context.getString(R.string.record_bookrack_category_pref_key),
      recordBookrackCategory
    )
  }

  override fun isRecordBookrackCategory(): Boolean {
    return SharedPreferencesUtils.getBoolean(
      context,
      context.getString(R.string.record_bookrack_category_pref_key),
      false
    )
  }

  /**
   * A stored path is used only if it is non-empty and still exists on disk. Otherwise the default
   * directory is returned, and nothing is written back.
   */
  override fun getDirectoryPath(): String {
    val path = SharedPreferencesUtils.getString(
      context.applicationContext,
      DIRECTORY_KEY
    )
    if (!TextUtils.isEmpty(
        path
      ) && File(path).exists()
    ) {
      return path!!
    }
    // 获取默认地址
    return StorageUtils.getDefaultDirectory()
  }

  override fun setDirectoryPath(path: String) {
    SharedPreferencesUtils.putString(
      context.applicationContext,
      DIRECTORY_KEY, path
    )
  }

  override fun setGenderGuide(gendetGuide: Boolean) {
    SharedPreferencesUtils.putBoolean(
      context,
      GENDER_GUIDE_KEY,
      gendetGuide
    )
  }

  /**
   * getGenderConfirm returns -1 when it was never set, so any value up to 0 forces the guide.
   * After a positive confirm, the stored guide flag decides, with false as its default.
   */
  override fun needGenderGuide(): Boolean {
    return if (getGenderConfirm() <=
      0
    ) {
      // 未设置过性别确认都需要引导流程
      true
    } else SharedPreferencesUtils.getBoolean(
      context,
      GENDER_GUIDE_KEY,
      false
    )
  }

  override fun getGender(): Boolean {
    return SharedPreferencesUtils.getBoolean(
      context,
      GENDER_KEY,
      false
    )
  }

  override fun setGenderConfirm(genderConfirm: Int) {
    SharedPreferencesUtils.putInt(
      context,
      GENDER_CONFIRM_KEY,
      genderConfirm
    )
  }

  override fun getGenderConfirm(): Int {
    return SharedPreferencesUtils.getInt(
      context, GENDER_CONFIRM_KEY, -1
    )
  }

  override fun setCheckinNotify(checkinNotify: Boolean) {
    SharedPreferencesUtils.putBoolean(
      context, CHECKIN_NOTIFY_KEY, checkinNotify
    )
  }

  override fun isCheckinNotify(): Boolean {
    return SharedPreferencesUtils.getBoolean(
      context, CHECKIN_NOTIFY_KEY, true
    )
  }

  override fun saveCheckinToday() {
    SharedPreferencesUtils.putLong(
      context, CHECKIN_TODAY_KEY, NetTimeUtils.Companion.currentTimeMillis()
    )
  }

  /**
   * Compares the stored time of the last check-in with today; -1 is returned when it was never
   * saved.
   */
  override fun isCheckinToday(): Boolean {
    val time = SharedPreferencesUtils.getLong(
      context, CHECKIN_TODAY_KEY, -1L
    )
    return CommonProvider.getAppStateManager().isToday(time)
  }

  override fun saveNotificationStatus() {
    SharedPreferencesUtils.putLong(
      context, NOTIFICATION_STATUS_KEY, NetTimeUtils.Companion.currentTimeMillis()
    )
  }

  override fun isNotificationActive(): Boolean {
    val time = SharedPreferencesUtils.getLong(
      context, NOTIFICATION_STATUS_KEY, -1L
    )
    return CommonProvider.getAppStateManager().isToday(time)
  }

  /**
   * Only a null read falls back to ALL_BOOK_CATEGORY; a stored empty string is returned as it is.
   */
  override fun getBookshelfCategory(): String {
    return SharedPreferencesUtils.getString(context, BOOKSHELF_CATEGORY_KEY) ?:
      // 如果未设置分类，默认为所有书籍
      BookrackCategoryManager.ALL_BOOK_CATEGORY
  }

  override fun setBookshelfCategory(bookshelfCategory: String) {
    SharedPreferencesUtils.putString(context, BOOKSHELF_CATEGORY_KEY, bookshelfCategory)
  }

  override fun setRechargeType(rechargeType: Int) {
    SharedPreferencesUtils.putInt(context, RECHARGE_TYPE_KEY, rechargeType)
  }

  /**
   * 0 when no type has been stored.
   */
  override fun getRechargeType(): Int {
    return SharedPreferencesUtils.getInt(context, RECHARGE_TYPE_KEY, 0)
  }

  override fun setRewardedAdExit(rewardedAdExit: Boolean) {
    SharedPreferencesUtils.putBoolean(context, REWARDED_AD_EXIT_KEY, rewardedAdExit)
  }

  override fun isRewardedAdExit(): Boolean {
    return SharedPreferencesUtils.getBoolean(context, REWARDED_AD_EXIT_KEY, false)
  }

  /**
   * Loads from storage once (-1 when never saved) and then serves the field; addTempVip keeps the
   * field and storage in step.
   */
  override fun getTempVipExpiredTime(): Long {
    if (tempVipExpiredTime != null) {
      return tempVipExpiredTime!!
    }
    tempVipExpiredTime = SharedPreferencesUtils.getLong(context, TEMP_VIP_EXPIRED_TIME_KEY, -1L)
    return tempVipExpiredTime!!
  }

  /**
   * Extends from the later of the current expiry and now. With an expiry of -1 and minute = 30,
   * the new expiry is now + 1,800,000 ms; while VIP is still active, the 30 minutes are added to
   * the old expiry instead. minute*60*1000 is an Int product, so it stays exact only for minute up
   * to 35791.
   */
  override fun addTempVip(minute: Int) {
    val nowTime = NetTimeUtils.Companion.currentTimeMillis()
    val oldTime = this.getTempVipExpiredTime()
    val newTime = Math.max(oldTime, nowTime) + minute * 60 * 1000
    tempVipExpiredTime = newTime
    SharedPreferencesUtils.putLong(context, TEMP_VIP_EXPIRED_TIME_KEY, newTime)
  }

  /**
   * The getter returns the last stored interval, 0 by default. Each set also adds that many
   * minutes of temporary VIP, so setting the same value twice extends VIP twice.
   */
  override var adsHideIntervalMinutes: Int
    get() = SharedPreferencesUtils.getInt(context, ADS_HIDE_INTERVAL_MINUTES_KEY, 0)
    set(value) {
      SharedPreferencesUtils.putInt(context, ADS_HIDE_INTERVAL_MINUTES_KEY, value)
      addTempVip(value)
    }

  override fun setRecommendVipPageBooks(value: Boolean) {
    SharedPreferencesUtils.putBoolean(context, RECOMMEND_VIP_PAGE_BOOKS_KEY, value)
  }

  /**
   * True when the flag was never set.
   */
  override fun isRecommendVipPageBooks(): Boolean {
    return SharedPreferencesUtils.getBoolean(context, RECOMMEND_VIP_PAGE_BOOKS_KEY, true)
  }

  override fun isSupportArchive(): Boolean {
    return SharedPreferencesUtils.getBoolean(context, SUPPORT_ARCHIVE_KEY, false)
  }

  override fun setSupportArchive(value: Boolean) {
    SharedPreferencesUtils.putBoolean(context, SUPPORT_ARCHIVE_KEY, value)
  }

  override fun isNeedUserActive(): Boolean {
    return SharedPreferencesUtils.getBoolean(context, NEED_USER_ACTIVE_KEY, false)
  }

  override fun setNeedUserActive(value: Boolean) {
    SharedPreferencesUtils.putBoolean(context, NEED_USER_ACTIVE_KEY, value)
  }

  override fun getUserActiveSec(): Int {
    return SharedPreferencesUtils.getInt(context, USER_ACTIVE_SEC_KEY, 0)
  }

  override fun setUserActiveSec(sec: Int) {
    SharedPreferencesUtils.putInt(context, USER_ACTIVE_SEC_KEY, sec)
  }

  /**
   * -1 marks the field as not yet loaded; the stored value, or VIEW_MODE_PAGE by default, is read
   * once. Setting a negative value brings back that marker, so the next read loads from storage
   * again.
   */
  override fun getBookViewMode(): Int {
    if (bookViewMode < 0) {
      bookViewMode = SharedPreferencesUtils.getInt(context, BOOK_VIEW_MODE_KEY, VIEW_MODE_PAGE)
    }
    return bookViewMode
  }

  override fun setBookViewMode(bookViewMode: Int) {
    this.bookViewMode = bookViewMode
    SharedPreferencesUtils.putInt(context.applicationContext, BOOK_VIEW_MODE_KEY, bookViewMode)
  }

  override fun isRestartRequired(): Boolean {
    return SharedPreferencesUtils.getBoolean(context, RESTART_REQUIRED_KEY, false)
  }

  override fun setRestartRequired(required: Boolean) {
    SharedPreferencesUtils.putBoolean(context, RESTART_REQUIRED_KEY, required)
  }

  /**
   * A random tag made on first use and kept, so events from one device can be told apart.
   */
  override fun getDeviceTag(): String {
    // A tag is created only when the read returns null: the first 8 characters of a random UUID
    // string, all hex digits, are stored so later calls return the same tag.
    return SharedPreferencesUtils.getString(context, DEVICE_TAG_KEY)
      ?: UUID.randomUUID().toString().substring(0, 8).also {
        SharedPreferencesUtils.putString(context, DEVICE_TAG_KEY, it)
      }
  }

  /**
   * In-memory copies are filled on first read and changed only by this class's setters, so a value
   * written under the same key by other code isn't seen while this singleton lives.
   */
  private var showImage: Boolean? = null
  private var sendAdInfo: Boolean? = null
  private var bookViewMode = -1
  private var tempVipExpiredTime: Long? = null

  companion object {
    /**
     * Each key names one stored entry; renaming a key leaves the value saved under the old name
     * unread.
     */
    const val ADS_HIDE_INTERVAL_MINUTES_KEY = "pref_ads_hide_interval_minutes"
    const val USER_ACTIVE_SEC_KEY = "pref_user_active_sec"
    const val NEED_USER_ACTIVE_KEY = "pref_need_user_active"
    const val SUPPORT_ARCHIVE_KEY = "SUPPORT_ARCHIVE"
    const val MISSION_ACTIVITY_IDS_KEY = "mission_activity_ids"
    const val BOOKSHELF_CATEGORY_KEY = "PREF_BOOKSHELF_CATEGORY"
    const val REWARDED_AD_EXIT_KEY = "PREF_REWARDED_AD_EXIT"
    const val RECOMMEND_VIP_PAGE_BOOKS_KEY = "PREF_RECOMMEND_VIP_PAGE_BOOKS"
    const val TEMP_VIP_EXPIRED_TIME_KEY = "PREF_TEMP_VIP_EXPIRED_TIME"
    /**
     * Book view mode values; VIEW_MODE_PAGE is used when nothing is stored.
     */
    const val VIEW_MODE_PAGE = 0
    const val VIEW_MODE_SCROLL = 1
    const val PUSH_CHANNEL_KEY = "pref_push_channel"
    const val PUSH_REGID_KEY = "pref_push_regid"
    const val TEENAGER_MODE_KEY = "pref_teenager_mode"
    const val LOGIN_SWITCH_ACCOUNT_KEY = "LOGIN_SWITCH_ACCOUNT"
    const val CHECKIN_NOTIFY_KEY = "pref_checkin_notify"

    // 书架和设置
    const val DIRECTORY_KEY = "DIRECTORY_RECORE"
    const val BOOK_VIEW_MODE_KEY = "BOOK_VIEW_MODE"
    const val HAS_INVITER_KEY = "PREF_HAS_INVITER"

    // 性别选择
    const val GENDER_KEY = "pref_gender"
    const val GENDER_CONFIRM_KEY = "pref_gender_confirm"
    const val GENDER_GUIDE_KEY = "pref_gender_guide"
    const val RECHARGE_TYPE_KEY = "PREF_RECHARGE_TYPE"

    // 通知栏状态
    const val NOTIFICATION_STATUS_KEY = "NOTIFICATION_STATUS"

    // 签到打卡
    const val CHECKIN_TODAY_KEY = "CHECKIN_TODAY"
    const val RESTART_REQUIRED_KEY = "PREF_RESTART_REQUIRED"
    const val DEVICE_TAG_KEY = "PREF_DEVICE_TAG"
  }
}
