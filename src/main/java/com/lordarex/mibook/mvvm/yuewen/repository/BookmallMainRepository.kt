/*
 * Suspend wrappers over the app's API service for search hints, starter books and promoted books,
 * each returning its response's data through requireData.
 */
package com.lordarex.mibook.mvvm.yuewen.repository

import com.lordarex.mibook.data.TYInitialBook
import com.lordarex.mibook.data.TYInitialBookList
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService

class BookmallMainRepository {
    /**
     * Fetched from RetrofitManager on every access rather than held in a field.
     */
    private val apiService: ApiService
        get() = RetrofitManager.getInstance().getService(ApiService::class.java)

    suspend fun getSearchTips(page: Int, pageSize: Int): List<String>? {
        return apiService.getSearchTips(page, pageSize).requireData()
    }

    /**
     * The books a new install starts with; continuous marks the first start.
     */
    suspend fun getInitialBooks(continuous: Boolean): TYInitialBookList? {
        return apiService.getInitialBooks(continuous).requireData()
    }

    suspend fun getPromoteBooks(page: Int): List<TYInitialBook>? {
        return apiService.getPromoteBooks(page).requireData()
    }
}
