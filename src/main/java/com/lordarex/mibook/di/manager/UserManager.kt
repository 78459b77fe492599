package com.lordarex.mibook.di.manager

import android.content.Context
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.eventbus.EventObserver
import com.lordarex.mibook.events.Events
import com.lordarex.mibook.mvvm.net.util.NetTimeUtils
import com.lordarex.libsupport.SharedPreferencesUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What the app knows of its reader.
 */
@Singleton
class UserManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * 1 for male, 2 for female; male until the reader has chosen.
     */
    fun getGender(): Int {
        val confirmed = CommonProvider.getPreferenceManager().getGenderConfirm()
        return if (confirmed == 2) 2 else 1
    }

    /**
     * The mall tab of the reader's gender: the gender tabs are tid 1 (male) and 2 (female).
     */
    fun getOppositeGender(): Int = if (getGender() == 2) 1 else 2

    fun getGenderTid(): Int? = getGender()

    fun setGender(gender: Int) {
        CommonProvider.getPreferenceManager().setGenderConfirm(gender)
        EventObserver.post(Events.EVENT_CATEGORY_REFRESH, Events.CATEGORY_REFRESH)
    }

    /**
     * The mall tab of the reader's chosen interest, if any.
     */
    fun getInterestTid(): Int? {
        val tid = SharedPreferencesUtils.getInt(context, INTEREST_TID_KEY, -1)
        return if (tid < 0) null else tid
    }

    /**
     * A reader who owes no app-open ads: a VIP account (VIP means 免广告).
     */
    fun isAdFree(): Boolean = isVipUser()

    /**
     * The signed-in account's VIP state as the account page last loaded it.
     */
    fun isVipUser(): Boolean = SharedPreferencesUtils.getBoolean(context, VIP_USER_KEY, false)

    fun setVipUser(vip: Boolean) = SharedPreferencesUtils.putBoolean(context, VIP_USER_KEY, vip)

    /**
     * When the reader's temporary VIP time ends (server clock); -1 if none was ever granted.
     */
    val vipLeftMillis: Long
        get() = CommonProvider.getPreferenceManager().getTempVipExpiredTime()

    /**
     * An end of VIP time below this means no VIP time was granted.
     */
    val vipThresholdMillis: Long = 0

    /**
     * A reader within the temporary VIP time a rewarded video grants.
     */
    fun isVip(): Boolean = vipLeftMillis > NetTimeUtils.currentTimeMillis()

    companion object {
        const val INTEREST_TID_KEY = "pref_interest_tid"
        const val VIP_USER_KEY = "pref_vip_user"
    }
}
