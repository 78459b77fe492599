/*
 * Turns the book mall's parameter objects into ApiService calls and returns each response's data
 * through requireData.
 */
package com.lordarex.mibook.mvvm.bookmall.repository

import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.mvvm.bookmall.model.YWBookMall
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService
import com.lordarex.mibook.mvvm.net.request.YWBookChannelBooksParams
import com.lordarex.mibook.mvvm.net.request.YWBookMallParams

class BookMallRepository {
    /**
     * This is a getter, so each call asks RetrofitManager for the service again rather than
     * keeping one.
     */
    private val apiService: ApiService
        get() = RetrofitManager.getInstance().getService(ApiService::class.java)

    suspend fun getBookMall(params: YWBookMallParams, mallType: Int): YWBookMall? {
        // mallType is passed separately from params, between tid and page, because the view model
        // keeps it on its own.
        return apiService.getBookMall(
            params.tid, mallType, params.page, params.pageSize, params.source,
            params.categoryId, params.channelType, params.seed
        ).requireData()
    }

    suspend fun getChannelBooks(params: YWBookChannelBooksParams): List<TYBookItem>? {
        return apiService.getChannelBooks(
            params.mcid, params.page, params.pageSize, params.seed, params.ext, params.category
        ).requireData()
    }
}
