/*
 * Fetches a drama by its source, and its episode list, through ApiService.
 */
package com.lordarex.mibook.mvvm.drama.repository

import com.lordarex.drama.response.Drama
import com.lordarex.drama.response.DramaChapter
import com.lordarex.mibook.lib.model.data.Source
import com.lordarex.mibook.mvvm.net.RetrofitManager
import com.lordarex.mibook.mvvm.net.api.ApiService

class DramaRepository {
    /**
     * This is a getter, so RetrofitManager is asked for the service on each use.
     */
    private val apiService: ApiService
        get() = RetrofitManager.getInstance().getService(ApiService::class.java)

    /**
     * The source's name and id are sent together to identify the drama.
     */
    suspend fun getDrama(source: Source): Drama? =
        apiService.getDrama(source.sourceName, source.sourceId).requireData()

    /**
     * The drama's episodes from index start on.
     */
    suspend fun getChapters(did: String?, start: Int): List<DramaChapter> =
        apiService.getDramaChapters(did, start).requireData().orEmpty()
}
