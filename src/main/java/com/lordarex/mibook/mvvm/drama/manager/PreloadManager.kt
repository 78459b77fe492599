/*
 * Downloads the first bytes of videos into the shared cache on one background thread using
 * CacheWriter, keeping each queued or running task's Future by cache key. A key already present is
 * not queued again, and its entry is removed when the task ends or is cancelled. Callers' threads
 * and the worker thread both touch the map, so every access synchronizes on it.
 */
package com.lordarex.mibook.mvvm.drama.manager

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import com.lordarex.libmars.utils.LogUtil
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * 预加载
 *
 */
@OptIn(UnstableApi::class)
object PreloadManager {
    /**
     * A single thread runs preloads one after another, in submission order.
     */
    private val preloadExecutor = Executors.newSingleThreadExecutor()
    private val preloadTasks = mutableMapOf<String, Future<*>>()

    private fun preloadErrorMessage(key: String, e: Exception) = "预加载异常 $key : ${e.message}"

    private fun preloadMessage(key: String) = "预加载 $key"

    /**
     * Errors are logged rather than rethrown. The finally block frees the key on success or
     * failure, so the same key can be preloaded again later.
     */
    private fun runPreload(worker: CacheWriter, key: String) {
        try {
            worker.cache()
        } catch (e: Exception) {
            LogUtil.e("DramaTag") { preloadErrorMessage(key, e) }
        } finally {
            synchronized(preloadTasks) { preloadTasks.remove(key) }
        }
    }

    fun preload(url: String, key: String, dataSource: CacheDataSource, bytes: Int = 512000) {
        if (synchronized(preloadTasks) { preloadTasks.containsKey(key) }) return
        LogUtil.e("DramaTag") { preloadMessage(key) }
        // Requests bytes from position 0 up to the given length; the default of 512000 caches the
        // first 512,000 bytes.
        val spec = DataSpec.Builder()
            .setUri(url)
            .setKey(key)
            .setPosition(0)
            .setLength(bytes.toLong())
            .build()
        val worker = CacheWriter(dataSource, spec, null) { requestLength, cachedBytes, newBytes ->
            onPreloadProgress(requestLength, cachedBytes, newBytes)
        }
        // Submitting and storing under the same lock means a fast worker's removal in runPreload
        // waits until the Future has been stored.
        synchronized(preloadTasks) {
            val future = preloadExecutor.submit {
                runPreload(worker, key)
            }
            preloadTasks[key] = future
        }
    }

    fun cancel(url: String?) {
        if (url == null) return
        // cancel(true) can interrupt a running download; the entry is removed first, so the key is
        // free at once.
        synchronized(preloadTasks) { preloadTasks.remove(url) }?.cancel(true)
    }

    fun cancelAll() {
        synchronized(preloadTasks) {
            preloadTasks.values.forEach { it.cancel(true) }
            preloadTasks.clear()
        }
    }

    private fun onPreloadProgress(
        requestLength: Long,
        bytesCached: Long,
        newBytesCached: Long
    ) {

    }
}
