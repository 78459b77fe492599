/*
 * Fetches homepage data from the book API and returns the data of a successful answer.
 */
package com.lordarex.mibook.mvvm.homepage.repository

import com.lordarex.libsupport.AppInfoUtils
import com.lordarex.mibook.data.UpgradeInfo
import com.lordarex.mibook.lib.account.response.TYActivityList
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService

class HomepageRepository {
    /**
     * A getter, so each call asks RetrofitManager again and picks up a changed base URL.
     */
    private val apiService: ApiService
        get() = RetrofitManager.getInstance().getService(ApiService::class.java)

    /**
     * The newer version the server offers; with none the server answers an error.
     */
    suspend fun getUpgradeInfo(manual: Boolean): UpgradeInfo? {
        // requireData throws ApiException on any non-zero code.
        return apiService.getUpgradeInfo(AppInfoUtils.getVersionCode(), manual).requireData()
    }

    suspend fun getActivitiesInfo(): TYActivityList? {
        return apiService.getActivities().requireData()
    }
}
