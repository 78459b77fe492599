package com.lordarex.mibook.di.manager

import android.app.Activity
import android.content.Context
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.mibook.lib.account.response.TYActivity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The welfare centre's campaigns, and the tip that invites the user to them once a session.
 */
@Singleton
class MiMissionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private var activityList: List<TYActivity> = emptyList()
    private val tippedSessions = HashSet<String>()

    fun getActivityList(): List<TYActivity> = activityList

    fun updateActivityList(list: List<TYActivity>) {
        activityList = list
    }

    /**
     * Shows the first campaign tip when asked to, at most once for a session.
     */
    fun showMissionTip(activity: Activity, show: Boolean, sessionId: String) {
        if (!show || sessionId in tippedSessions) {
            return
        }
        val tip = activityList.firstOrNull { !it.tip.isNullOrEmpty() }?.tip ?: return
        tippedSessions.add(sessionId)
        TipToastUtil.showToast(activity, tip)
    }
}
