/*
 * Declares the stored settings that the app reads through CommonProvider.getPreferenceManager();
 * the implementing object is handed in through CommonProvider.init. Most settings pair a setter
 * with a getter or an is/has query of the same type, and the String? ones accept and return null.
 */
package com.lordarex.libmars.common.manager

/**
 * The app's stored settings.
 */
interface PreferenceManager {
    fun setPushChannel(pushChannel: String?)

    fun getPushChannel(): String?

    fun setPushRegId(pushRegid: String?)

    fun getPushRegId(): String?

    fun setHasInviter(hasInviter: Boolean)

    fun hasInviter(): Boolean

    fun setPushIntervalTime(time: Int)

    fun getPushIntervalTime(): Int

    fun setLoginSwitchAccount(loginSwitchAccount: Boolean)

    fun isLoginSwitchAccount(): Boolean

    fun setMissionActivityIds(ids: String?)

    fun getMissionActivityIds(): String?

    fun setCheckUpdatePushPref(checkUpdatePushPref: Int)

    fun getCheckUpdatePushPref(): Int

    /**
     * Has no setter among these members.
     */
    fun isPushAllowed(): Boolean

    fun setTeenagerMode(teenagerMode: String?)

    fun getTeenagerMode(): String?

    fun hasTeenagerMode(): Boolean

    /**
     * Kept per key. updateAppState is the only declared member that writes it.
     */
    fun getAppStateTime(key: String): Long

    fun updateAppState(key: String, active: Boolean)

    fun setSendBookInfo(sendBookInfo: Boolean)

    fun isSendBookInfo(): Boolean

    fun setShowImage(showImage: Boolean)

    fun isShowImage(): Boolean

    fun setSendAdInfo(sendAdInfo: Boolean)

    fun isSendAdInfo(): Boolean

    fun setShowBookrackCategory(showBookrackCategory: Boolean)

    fun isShowBookrackCategory(): Boolean

    fun setRecordBookrackCategory(recordBookrackCategory: Boolean)

    fun isRecordBookrackCategory(): Boolean

    fun getDirectoryPath(): String

    fun setDirectoryPath(path: String)

    fun setGenderGuide(gendetGuide: Boolean)

    fun needGenderGuide(): Boolean

    /**
     * Read-only here, although setGenderConfirm and setGenderGuide write related settings.
     */
    fun getGender(): Boolean

    fun setGenderConfirm(genderConfirm: Int)

    fun getGenderConfirm(): Int

    fun setCheckinNotify(checkinNotify: Boolean)

    fun isCheckinNotify(): Boolean

    fun saveCheckinToday()

    fun isCheckinToday(): Boolean

    fun saveNotificationStatus()

    fun isNotificationActive(): Boolean

    fun getBookshelfCategory(): String

    fun setBookshelfCategory(bookshelfCategory: String)

    fun setRechargeType(rechargeType: Int)

    fun getRechargeType(): Int

    fun setRewardedAdExit(rewardedAdExit: Boolean)

    fun isRewardedAdExit(): Boolean

    fun getTempVipExpiredTime(): Long

    /**
     * Takes a count of minutes, while the expiry above is read back as a Long time.
     */
    fun addTempVip(minute: Int)

    /**
     * The minutes without ads that a rewarded video granted last; setting it grants them as
     * temporary VIP time.
     */
    var adsHideIntervalMinutes: Int

    fun setRecommendVipPageBooks(value: Boolean)

    fun isRecommendVipPageBooks(): Boolean

    fun isSupportArchive(): Boolean

    fun setSupportArchive(value: Boolean)

    fun isNeedUserActive(): Boolean

    fun setNeedUserActive(value: Boolean)

    fun getUserActiveSec(): Int

    fun setUserActiveSec(sec: Int)

    fun getBookViewMode(): Int

    fun setBookViewMode(bookViewMode: Int)

    fun isRestartRequired(): Boolean

    fun setRestartRequired(required: Boolean)

    /**
     * Read-only, and unlike the push ids and the teenager mode it is never null.
     */
    fun getDeviceTag(): String
}
