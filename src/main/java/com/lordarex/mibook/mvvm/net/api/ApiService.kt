package com.lordarex.mibook.mvvm.net.api

import com.lordarex.mibook.data.UpgradeInfo
import com.lordarex.mibook.di.manager.MiOptions
import com.lordarex.mibook.lib.account.response.TYActivityList
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    @GET("app/upgrade")
    suspend fun getUpgradeInfo(
        @Query("versionCode") versionCode: Int,
        @Query("manual") manual: Boolean
    ): ApiResponse<UpgradeInfo>

    @GET("app/options")
    suspend fun getOptions(): ApiResponse<MiOptions>

    @GET("mission/activities")
    suspend fun getActivities(): ApiResponse<TYActivityList>
}
