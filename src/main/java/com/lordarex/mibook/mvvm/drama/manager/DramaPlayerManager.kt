/*
 * Owns one shared ExoPlayer, moves its output between list view holders, and loads each video
 * through a shared LRU disk cache that PreloadManager also fills. Every player call goes through a
 * null-safe reference, so nothing happens before initPlayer() or after release(). Whether playback
 * starts depends on two flags: manualPaused from pause(), and suspended from suspend().
 * resumeManual() plays only if not suspended, and resumeFromSuspend() plays only if not manually
 * paused. Player events are forwarded to a single PlaybackListener and also drive progressTracker.
 */
package com.lordarex.mibook.mvvm.drama.manager

import android.annotation.SuppressLint
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.mvvm.drama.helper.DramaPlayerCallback
import com.lordarex.mibook.mvvm.drama.helper.PlaybackTimer
import com.lordarex.mibook.mvvm.drama.viewholder.DramaItemViewHolder
import com.lordarex.mibook.mvvm.drama.viewmodel.DramaViewModel
import com.lordarex.mixad.sdk.utils.NetworkStatusManager
import java.io.File

@UnstableApi
class DramaPlayerManager : DramaPlayerCallback {
    /**
     * Set by pause() and cleared by resumeManual(), onProgressChanged() and release().
     */
    var manualPaused = false
    var suspended = false
    private var player: ExoPlayer? = null
    @SuppressLint("StaticFieldLeak")
    var holder: DramaItemViewHolder? = null
    var listener: PlaybackListener? = null
    /**
     * Resumed and paused from onIsPlayingChanged, and reset per video by recordProgress().
     */
    val progressTracker = PlaybackTimer()
    companion object {
        @JvmField
        var WIFI_PRELOAD_BYTES = 2048000 // 预加载流量
        @JvmField
        var MOBILE_PRELOAD_BYTES = 1024000 // 预加载流量
        val CACHE_DIR = File(CommonProvider.getAppContext().cacheDir, "video_cache")
        // Created on first access, so every player and preload in the process shares one
        // SimpleCache on the same directory.
        val simpleCacheLazy: Lazy<SimpleCache> = lazy {
            createSimpleCache()
        }
        val databaseProvider = StandaloneDatabaseProvider(CommonProvider.getAppContext())
        fun createSimpleCache(): SimpleCache {
            // 200 * 1024 * 1024 = 209,715,200 bytes; past that, the evictor drops the least
            // recently used cached data.
            val cacheSize = 200L * 1024 * 1024
            return SimpleCache(CACHE_DIR, LeastRecentlyUsedCacheEvictor(cacheSize), databaseProvider)
        }

        // Building this reads simpleCache, which forces the lazy cache. This is safe because
        // companion properties initialize in declaration order, and databaseProvider is already
        // set. Cache misses are read through DefaultDataSource and written into the cache.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(simpleCache)
            .setUpstreamDataSourceFactory(
                DefaultDataSource.Factory(
                    CommonProvider.getAppContext()
                )
            )
            .setCacheKeyFactory { dataSpec -> cacheKeyFor(dataSpec) }

        // An explicit DataSpec key wins over the URI. Preloads set it, and so do media items with
        // a custom cache key, so both share cache entries through buildDramaKey(url).
        fun cacheKeyFor(dataSpec: DataSpec): String =
            dataSpec.key ?: dataSpec.uri.toString()

        val cacheFactory: CacheDataSource.Factory
            get() = cacheDataSourceFactory
        val simpleCache: SimpleCache
            get() = simpleCacheLazy.value
        fun preload(url: String) { // 按网络类型预加载视频开头的一段数据
            // For example, on Wi-Fi this caches the first 2,048,000 bytes under the same key that
            // playback will use.
            val key = DramaViewModel.buildDramaKey(url)
            val ds = cacheFactory.createDataSource()
            PreloadManager.preload(
                url,
                key,
                ds,
                if (NetworkStatusManager.isWiFiConnected()) WIFI_PRELOAD_BYTES else MOBILE_PRELOAD_BYTES
            )
        }
    }

    fun getCurrentHolder(): DramaItemViewHolder? = holder

    fun recordProgress(videoId: String?) {
        progressTracker.reset(videoId, player?.duration)
    }

    fun resumeManual() {
        manualPaused = false
        if (!suspended) {
            player?.playWhenReady = true
        }
    }

    /**
     * Reads the position before stop() and clearMediaItems(), then reloads the key at that
     * position. onProgressChanged leaves the player paused, and play() then starts it unless the
     * unlock view must show.
     */
    fun switchEpisode(key: String?) {
        if (key == null) return
        var prevPosition = 0L
        prevPosition = player?.currentPosition ?: 0
        player?.stop()
        player?.clearMediaItems()
        onProgressChanged(key, prevPosition)
        play()
    }

    override fun getCoverView(): View? = this.getCurrentHolder()?.binding?.playerView
    override fun onHolderAttached(holder: DramaItemViewHolder) {
        // Detaches the shared player from this holder's view only if that view currently holds it.
        if(holder.binding.playerView.player == player) {
            holder.binding.playerView.player = null
        }
    }

    /**
     * Gives the shared player to this holder's view and makes it the current holder.
     */
    override fun onHolderDetached(holder: DramaItemViewHolder) {
        holder.binding.playerView.player = this.player
        this.holder = holder
    }

    /**
     * Loads the key as a progressive source backed by the cache factory, and seeks only for a
     * positive position, so 0 starts from the beginning. It always leaves the player paused and
     * clears manualPaused; callers such as onSeekRequested and switchEpisode decide when to start.
     */
    override fun onProgressChanged(key: String?, progress: Long) {
        if (key == null) return
        val dataSourceFactory = cacheDataSourceFactory
        val mediaItem = buildMediaItem(key)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        player?.apply {
            setMediaSource(mediaSource)
            prepare()
            if (progress > 0) {
                seekTo(progress)
            }
            playWhenReady = false
        }
        manualPaused = false
    }

    override fun getVideoView(): View? = this.getCurrentHolder()?.binding?.playButton

    /**
     * Binds the player to the holder, routes video output, loads the holder's URL at the given
     * position and starts playback. With a null URL, loading is skipped but playWhenReady is still
     * set.
     */
    override fun onSeekRequested(holder: DramaItemViewHolder, progress: Long) {
        val playerView = holder.binding.playerView
        val ply = this.player
        playerView.player = ply
        this.holder = holder

        // PlayerView's surface may be either a SurfaceView or a TextureView, and the player needs
        // the matching setter; any other view type is left unset.
        val textureView = playerView.videoSurfaceView
        if (textureView is SurfaceView) {
            playerView.player?.setVideoSurfaceView(textureView)
        }else{
            if(textureView is TextureView) {
                playerView.player?.setVideoTextureView(textureView)
            }
        }

        val key = holder.uiState?.url
        onProgressChanged(key, progress)

        playerView.player?.playWhenReady = true
    }

    /**
     * The URI is the key string itself, while the cache key is derived from it so that it matches
     * the key PreloadManager.preload used.
     */
    fun buildMediaItem(key: String): MediaItem =
        MediaItem.Builder()
            .setUri(key)
            .setCustomCacheKey(DramaViewModel.buildDramaKey(key))
            .build()

    override fun getPlayer(): ExoPlayer? = this.player

    interface PlaybackListener {
        fun onIsPlayingChanged(isPlaying: Boolean)
        fun onPlaybackStateChanged(playbackState: Int)
        fun onPlayWhenReadyChanged(playWhenReady: Boolean)
        fun onPlayerError(error: PlaybackException)
        fun onRenderedFirstFrame()
        fun onVideoSizeChanged(videoSize: VideoSize)
    }

    /**
     * Only the first call builds the player. Later calls just swap the listener, and the player's
     * callbacks read it at event time, so events go to the newest listener.
     */
    fun initPlayer(listener: PlaybackListener, ) {
        this.listener = listener
        if (player == null) {
            player = ExoPlayer.Builder(CommonProvider.getAppContext()).build().apply {
                addListener(object : Player.Listener{
                    override fun onEvents(player: Player, events: Player.Events) {
                        // onEvents can batch several events, so the play-when-ready flag is
                        // forwarded only when that event is in the set.
                        if(events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
                            this@DramaPlayerManager.listener?.onPlayWhenReadyChanged(player.playWhenReady)
                        }
                    }
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        this@DramaPlayerManager.listener?.onPlaybackStateChanged(playbackState)
                    }
                    override fun onVideoSizeChanged(videoSize: VideoSize) {
                        this@DramaPlayerManager.listener?.onVideoSizeChanged(videoSize)
                    }
                    override fun onRenderedFirstFrame() {
                        this@DramaPlayerManager.listener?.onRenderedFirstFrame()
                    }
                    override fun onPlayerError(error: PlaybackException) {
                        this@DramaPlayerManager.listener?.onPlayerError(error)
                    }
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        // The tracker follows the real playing state, so time spent buffering or
                        // paused is not counted.
                        if (isPlaying) {
                            progressTracker.resume()
                        } else {
                            progressTracker.pause()
                        }
                        this@DramaPlayerManager.listener?.onIsPlayingChanged(isPlaying)
                    }
                })
            }
        }
    }

    fun suspend() {
        suspended = true
        player?.playWhenReady = false
    }

    fun resumeFromSuspend() {
        // While the unlock view applies, this returns early and suspended stays true.
        if (holder?.shouldShowUnlock() == true) return
        if (suspended) {
            suspended = false
            if (!manualPaused) {
                player?.playWhenReady = true
            }
        }
    }

    fun pause() {
        manualPaused = true
        player?.playWhenReady = false
    }

    fun play() {
        // Unlike resumeManual and resumeFromSuspend, this does not check manualPaused or
        // suspended.
        if (holder?.shouldShowUnlock() == true) return
        player?.playWhenReady = true
    }

    /**
     * Resets both flags so that after a new initPlayer() playback is not held back by stale state;
     * progressTracker is not reset here.
     */
    fun release() {
        player?.release()
        player = null
        manualPaused = false
        suspended = false
        listener = null
        holder = null
    }
}
