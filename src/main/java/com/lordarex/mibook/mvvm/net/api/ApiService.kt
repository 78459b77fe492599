/*
 * Declares the HTTP GET endpoints that the app calls through Retrofit. Each suspend function maps
 * to a relative path, resolved against the base URL the Retrofit instance is built with, and each
 * parameter becomes one query-string entry. Every call returns an ApiResponse wrapper: callers
 * test isSuccess, or call requireData, which throws ApiException when the code is not 0. Nullable
 * parameters are left out of the query entirely when null, so the server sees them as absent
 * rather than empty.
 */
package com.lordarex.mibook.mvvm.net.api

import com.lordarex.drama.response.Drama
import com.lordarex.drama.response.DramaChapter
import com.lordarex.mibook.data.TYInitialBook
import com.lordarex.mibook.data.TYInitialBookList
import com.lordarex.mibook.data.UpgradeInfo
import com.lordarex.mibook.di.manager.MiOptions
import com.lordarex.mibook.lib.account.response.IncomeRecord
import com.lordarex.mibook.lib.account.response.MiAccount
import com.lordarex.mibook.lib.account.response.RechargeOrder
import com.lordarex.mibook.lib.account.response.TYActivityList
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.mvvm.bookmall.model.YWBookChannel
import com.lordarex.mibook.mvvm.bookmall.model.YWBookMall
import com.lordarex.mibook.mvvm.read.data.ChapterContent
import com.lordarex.mibook.mvvm.read.data.CommentPage
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    /**
     * Retrofit converts the Boolean manual with toString, so it is sent as the text true or false.
     */
    @GET("app/upgrade")
    suspend fun getUpgradeInfo(
        @Query("versionCode") versionCode: Int,
        @Query("manual") manual: Boolean
    ): ApiResponse<UpgradeInfo>

    @GET("app/options")
    suspend fun getOptions(): ApiResponse<MiOptions>

    @GET("mission/activities")
    suspend fun getActivities(): ApiResponse<TYActivityList>

    /**
     * Only mallType and page are always sent; the other six are nullable and drop out of the query
     * when null. YWBookMallParams carries the same fields except mallType.
     */
    @GET("bookmall/channels")
    suspend fun getBookMall(
        @Query("tid") tid: Int?,
        @Query("mallType") mallType: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int?,
        @Query("source") source: Int?,
        @Query("categoryId") categoryId: Int?,
        @Query("channelType") channelType: Int?,
        @Query("seed") seed: Int?
    ): ApiResponse<YWBookMall>

    /**
     * Mirrors YWBookChannelBooksParams: mcid, page and seed are always sent, while pageSize, ext
     * and category go only when set.
     */
    @GET("bookmall/channel_books")
    suspend fun getChannelBooks(
        @Query("mcid") mcid: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int?,
        @Query("seed") seed: Int,
        @Query("ext") ext: String?,
        @Query("category") category: String?
    ): ApiResponse<List<TYBookItem>>

    @GET("search/tips")
    suspend fun getSearchTips(@Query("page") page: Int, @Query("pageSize") pageSize: Int): ApiResponse<List<String>>

    @GET("books/initial")
    suspend fun getInitialBooks(@Query("continuous") continuous: Boolean): ApiResponse<TYInitialBookList>

    @GET("books/promote")
    suspend fun getPromoteBooks(@Query("page") page: Int): ApiResponse<List<TYInitialBook>>

    /**
     * mcid, tid, ext, category and keyword are each optional and omitted when null, so one
     * endpoint takes any mix of them; page, pageSize and seed are always sent.
     */
    @GET("books/list")
    suspend fun getBooks(
        @Query("mcid") mcid: Int?,
        @Query("tid") tid: Int?,
        @Query("ext") ext: String?,
        @Query("category") category: String?,
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("seed") seed: Int
    ): ApiResponse<List<TYBookItem>>

    /**
     * A book is named by the pair sourceName and sourceId, as the reader's intent extras also are;
     * here sourceId is required and sourceName may be left out.
     */
    @GET("book/detail")
    suspend fun getBookDetail(@Query("sourceName") sourceName: String?, @Query("sourceId") sourceId: String): ApiResponse<TYBookItem>

    @GET("books/categories")
    suspend fun getCategories(@Query("tid") tid: Int): ApiResponse<List<String>>

    @GET("books/similar")
    suspend fun getSimilarBooks(
        @Query("sourceName") sourceName: String?,
        @Query("sourceId") sourceId: String?,
        @Query("type") type: Int,
        @Query("seed") seed: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<List<TYBookItem>>

    /**
     * The rank channel of a mall tab: its rank types (sub tabs) and their categories.
     */
    @GET("books/ranks")
    suspend fun getRanks(@Query("tid") tid: Int): ApiResponse<YWBookChannel>

    /**
     * With a null token only uid goes into the query.
     */
    @GET("account/info")
    suspend fun getAccount(@Query("uid") uid: String, @Query("token") token: String?): ApiResponse<MiAccount>

    /**
     * A page of the account's income records of one type: "coins" or "money".
     */
    @GET("account/income")
    suspend fun getIncomeRecords(
        @Query("uid") uid: String,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<List<IncomeRecord>>

    @GET("recharge/order")
    suspend fun getRechargeOrder(@Query("id") id: Int): ApiResponse<RechargeOrder>

    /**
     * Both keys are nullable, so a call with neither sends no query at all.
     */
    @GET("book/chapters")
    suspend fun getChapters(@Query("sourceName") sourceName: String?, @Query("sourceId") sourceId: String?): ApiResponse<List<ChapterContent>>

    /**
     * Comments are paged by page and pageSize; the result is one CommentPage, not a list.
     */
    @GET("book/hot_comments")
    suspend fun getHotComments(
        @Query("sourceName") sourceName: String?,
        @Query("sourceId") sourceId: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): ApiResponse<CommentPage>

    /**
     * Sends the push registration id as a GET query; the answer's data is a Boolean.
     */
    @GET("push/regid")
    suspend fun uploadRegId(@Query("channel") channel: String?, @Query("regId") regId: String?): ApiResponse<Boolean>

    @GET("drama/detail")
    suspend fun getDrama(@Query("sourceName") sourceName: String?, @Query("sourceId") sourceId: String?): ApiResponse<Drama>

    /**
     * The drama's episodes from index start on.
     */
    @GET("drama/chapters")
    suspend fun getDramaChapters(@Query("did") did: String?, @Query("start") start: Int): ApiResponse<List<DramaChapter>>
}
