/*
 * Runs a vertically paged episode player. An intent extra goes into the view model, which fetches
 * the drama and emits UI state. The first non-empty chapter list builds a DramaAdapterHelper over
 * the RecyclerView, and from then on page changes drive playEpisode. DramaPlayerManager callbacks
 * start and stop the progress ticker, show buffering, advance at the end of an episode and fit the
 * orientation to the video's shape. Side sheets, the VIP countdown and rewarded ads all lead back
 * into resetPlayback and play. Per-item UI changes go through UiRegistry.currentUi, which may be
 * null.
 */
package com.lordarex.mibook.mvvm.drama.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.annotation.OptIn
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lordarex.drama.response.DramaChapter
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.mibook.ad.RewardedAdManager
import com.lordarex.mibook.application.BookEventManager
import com.lordarex.mibook.databinding.ActivityDramaBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.base.BaseMVVMActivity
import com.lordarex.mibook.mvvm.drama.adapter.DramaAdapter
import com.lordarex.mibook.mvvm.drama.helper.DelayTaskHelper
import com.lordarex.mibook.mvvm.drama.helper.DramaAdapterHelper
import com.lordarex.mibook.mvvm.drama.helper.DramaInfoBottomSheetHelper
import com.lordarex.mibook.mvvm.drama.helper.ScreenOrientationHelper
import com.lordarex.mibook.mvvm.drama.helper.DramaRightSheetHelper
import com.lordarex.mibook.mvvm.drama.helper.ProgressTicker
import com.lordarex.mibook.mvvm.drama.helper.UiRegistry
import com.lordarex.mibook.mvvm.drama.manager.DramaPlayerManager
import com.lordarex.mibook.mvvm.drama.manager.PreloadManager
import com.lordarex.mibook.mvvm.drama.viewholder.DramaItemViewHolder
import com.lordarex.mibook.mvvm.drama.viewmodel.DramaViewModel
import com.lordarex.mibook.mvvm.net.util.NetTimeUtils
import com.lordarex.mibook.mvvm.ui.viewmodel.AppViewModel
import com.lordarex.mibook.utils.BookNavigator
import kotlinx.coroutines.launch

/**
 * Implements PlaybackListener, so the player manager's events arrive in the overrides below. The
 * opt-in covers the unstable Media3 APIs that the class uses.
 */
@OptIn(UnstableApi::class)
class DramaActivity : BaseMVVMActivity<ActivityDramaBinding, DramaViewModel>(),
    DramaPlayerManager.PlaybackListener {
    /**
     * Used only in setupListeners, to observe ad requests. When it is null, that observer is never
     * registered.
     */
    override val appViewModel: AppViewModel? by lazy {
        AppProvider.getAppViewModel()
    }
    /**
     * Created only in updateChapters when the first non-empty list arrives. Code that can run
     * before that, such as a rotation, checks isInitialized first.
     */
    lateinit var adapterHelper: DramaAdapterHelper
    /**
     * Lazy helpers read playerManager on first access. They must not be touched before onInit
     * assigns it, or the lateinit access throws.
     */
    private val playerHelper: ProgressTicker by lazy {
        ProgressTicker(viewModel, playerManager)
    }

    /**
     * Receives scrollToEpisode, so an episode picked in the sheet goes through the same
     * scroll-then-play path as everything else.
     */
    private val infoSheetHelper: DramaInfoBottomSheetHelper by lazy {
        DramaInfoBottomSheetHelper(this, binding, viewModel, playerManager, ::scrollToEpisode)
    }

    private val delayTaskHelper: DelayTaskHelper by lazy {
        DelayTaskHelper(lifecycleScope)
    }

    private val controlsHelper: DramaRightSheetHelper by lazy {
        DramaRightSheetHelper(this, binding, viewModel, playerManager, ::scrollToEpisode)
    }
    private val orientationHelper: ScreenOrientationHelper by lazy { ScreenOrientationHelper(this) }

    /**
     * Assigned in onInit and released in onDestroy.
     */
    lateinit var playerManager: DramaPlayerManager

    /**
     * The order matters. The flow collectors registered in setupListeners only run once the
     * lifecycle reaches STARTED, so by then playerManager exists for updateChapters. setupViews
     * runs even when loadFromIntent has already called finish.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        setSwipeBackEnable(false)
        setupListeners()
        playerManager = DramaPlayerManager()
        playerManager.initPlayer(this)
        loadFromIntent()
        setupViews()
    }

    /**
     * In portrait, shows the bars with light status icons over a black navigation bar. In any
     * other orientation, hides both bars so the video fills the screen.
     */
    override fun updateStatusBar() {
        val isPortrait =
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        if (isPortrait) {
            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .navigationBarColor(android.R.color.black)
                .navigationBarDarkIcon(false)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
        } else {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
        }
    }

    /**
     * Any orientation other than landscape counts as portrait here. Paging interaction, the back
     * button and the loading UI follow it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateStatusBar()
        val isPortrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
        // A rotation can arrive before the first chapter list, when adapterHelper does not exist
        // yet.
        if (::adapterHelper.isInitialized) adapterHelper.setInteractive(isPortrait)
        UiRegistry.currentUi?.onLoadingChanged(isPortrait)
        binding.portraitActionbarBack.visibility = if (isPortrait) View.VISIBLE else View.GONE
        // Both margins are recomputed after every configuration change.
        updateTopMargin()
        updateTipMargins()
    }

    /**
     * Cancels all preloads, releases the player, then stops the ticker.
     */
    override fun onDestroy() {
        super.onDestroy()
        PreloadManager.cancelAll()
        playerManager.release()
        playerHelper.stop()
    }

    /**
     * The ticker runs only while the player is actually playing, so progress updates stop during
     * buffering and pauses.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying)
            playerHelper.start()
        else playerHelper.stop()
    }

    /**
     * Seeking on the current item is allowed only while playWhenReady is true. Nothing happens
     * when no item is bound.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
        val holder = playerManager.getCurrentHolder()
        if (holder != null) {
            holder.setSeekEnabled(playWhenReady)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                LogUtil.log("DramaTag") { STATE_IDLE_TAG() }
            }

            Player.STATE_BUFFERING -> {
                LogUtil.log("DramaTag") { STATE_BUFFERING_TAG() }
                UiRegistry.currentUi?.onBufferingChanged(true)
            }

            // Reaching READY clears the buffering indicator that STATE_BUFFERING turned on.
            Player.STATE_READY -> {
                LogUtil.log("DramaTag") { STATE_READY_TAG() }
                UiRegistry.currentUi?.onBufferingChanged(false)
                UiRegistry.currentUi?.onBufferingChanged(false)
            }

            Player.STATE_ENDED -> {
                LogUtil.log("DramaTag") { STATE_ENDED_TAG() }
                val holder = playerManager.getCurrentHolder()
                if (holder != null) {
                    // The finished chapter is reported first, using the holder that just ended.
                    viewModel.reportChapterRead(holder.getChapterId(), playerManager.progressTracker)
                    // Advance to the next episode, or react to the end of the list
                    val nextPosition = holder.bindingAdapterPosition + 1
                    // Example: with 10 items, a holder at position 4 scrolls to 5. A holder at 9
                    // gives 10, which is not less than 10. Comic mode then opens the info sheet,
                    // and other modes show the throttled last-episode toast.
                    if (nextPosition < adapterHelper.getItemCount()) {
                        scrollToEpisode(nextPosition)
                    } else {
                        if (isComicMode()) {
                            infoSheetHelper.expandSheet()
                        } else {
                            showLastEpisodeToast()
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Four Media3 error codes get their own messages and every other code falls back to a generic
     * one. The text is handed to the current item UI.
     */
    override fun onPlayerError(error: PlaybackException) {
        val message = when (error.errorCode) {
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> "播放失败：窗口错误"
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "播放失败：网络出错"
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "播放失败：文件不存在"
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "播放失败：设备不支持的编码"
            else -> "播放失败"
        }
        UiRegistry.currentUi?.onVideoIdChanged(message)
    }

    override fun onRenderedFirstFrame() {
        // Without a current holder, nothing is updated and no timer starts.
        val holder = playerManager.getCurrentHolder() ?: return
        UiRegistry.currentUi?.onRenderedFirstFrame()
        playerManager.recordProgress(holder.getChapterId())
        // Cancelling first keeps only one pending task, tied to the newest first frame.
        // isComicMode is checked when the 5000 ms task fires, not when it is posted.
        delayTaskHelper.cancel()
        delayTaskHelper.postDelayed(5000L) {
            if (isComicMode()) {
                UiRegistry.currentUi?.onPlaybackEnded()
            }
        }
    }

    /**
     * The screen may sleep and the player is suspended while the activity is not in the
     * foreground. onResume below reverses both steps.
     */
    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playerManager.suspend()
        viewModel.reloadRecord()
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playerManager.resumeFromSuspend()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // A zero width or height means the size is not known yet, and a user lock in
        // orientationHelper overrides the video's shape. Examples: 720x1280 locks portrait, while
        // 1920x1080 and a square 1080x1080 both unlock, since height is not greater than width.
        if (videoSize.width > 0 && videoSize.height > 0 && !orientationHelper.isLocked) {
            if (videoSize.height > videoSize.width) {
                lockPortrait()
            } else {
                unlockOrientation()
            }
            UiRegistry.currentUi?.onVideoSizeChanged(videoSize)
        }
    }

    private fun setupListeners() {
        // Outside comic mode, back first closes the right sheet. If no sheet was open, it requests
        // portrait in landscape and leaves the screen in portrait. In comic mode, back hides the
        // info sheet first and otherwise finishes.
        onBackPressedDispatcher.addCallback(this) {
            if (!isComicMode()) {
                if (controlsHelper.closeSheet()) return@addCallback
                if (getIntentWidth()) finish() else orientationHelper.applyLock(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            } else {
                if (infoSheetHelper.hideSheet()) return@addCallback
                finish()
            }
        }
        // The ad is tagged with the view model's sessionId so that the load and reward results
        // below can be matched to this screen.
        appViewModel?.adRequestLiveData?.observe(this
        ) {
            RewardedAdManager.getInstance()
                .showAd(this, RewardedAdManager.VideoEntryPoint.TEMP_VIP_DRAMA, viewModel.sessionId)
        }
        // Each collect runs in its own launch because a collect call suspends while its flow is
        // active, which would keep the second from starting. Both restart every time the activity
        // returns to STARTED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        setLoadingVisible(state.loading)
                        setErrorVisible(state.isError)
                        // Empty lists are ignored there. After the first build, the adapter list
                        // is replaced only when its size changes.
                        updateChapters(state.chapterList)
                    }
                }
                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            DramaViewModel.DramaEvent.PortraitVideoEvent -> {
                                lockPortrait()
                            }
                        }
                    }
                }
            }
        }
        // A failure toast is shown only for failed loads that carry this screen's sessionId.
        RewardedAdManager.getInstance().mAdLoadLiveData.observe(
            this
        ) { rewardedStatus: RewardedAdManager.RewardedStatus? ->
            if (rewardedStatus != null && rewardedStatus.instanceId == viewModel.sessionId && !rewardedStatus.success) {
                TipToastUtil.showToast(this, "视频加载失败")
            }
        }
        RewardedAdManager.getInstance().mAdRewardedVerifyLiveData.observe(
            this
        ) { rewardedStatus: RewardedAdManager.RewardedStatus? ->
            if (rewardedStatus != null && rewardedStatus.instanceId == viewModel.sessionId) {
                // Clearing the value stops LiveData from delivering the same reward again when an
                // observer becomes active later.
                RewardedAdManager.getInstance().mAdRewardedVerifyLiveData.value = null
                // The configured ad-hide interval is copied into preferences, then playback
                // restarts on the current item.
                CommonProvider.getPreferenceManager().adsHideIntervalMinutes =
                    AppProvider.getMiOptionManager().getOptions().adsHideIntervalMinutes.toInt()
                resetPlayback()
                playerManager.play()
            }
        }
    }

    /**
     * Runs inside viewModel.run, so selectedIndex and startDramaFetch refer to the view model.
     * From API 33 the typed getParcelable overload is used, and older versions use the untyped
     * one.
     */
    private fun loadFromIntent() {
        viewModel.run {
            intent.extras?.let {
                val dramaIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    it.getParcelable(
                        "INTENT_DRAMA_EXTRA",
                        DramaIntent::class.java
                    ) as DramaIntent?
                else
                    it.getParcelable<DramaIntent>("INTENT_DRAMA_EXTRA")
                if (dramaIntent != null) {
                    this@DramaActivity.viewModel.dramaIntent = dramaIntent
                    // A missing bundle, a missing extra and an empty sourceString all end the
                    // same way: a toast, then finish.
                    if (dramaIntent.sourceString.isNullOrEmpty()) {
                        TipToastUtil.showToast(this@DramaActivity, "信息获取失败".toDisplayText())
                        finish()
                    } else {
                        // selectedIndex receives the status bar height in pixels. setupViews and
                        // updateTopMargin later read it as a top margin.
                        selectedIndex = ImmersionBar.getStatusBarHeight(this@DramaActivity)
                        BookEventManager.report(
                            2,
                            dramaIntent.sourceName,
                            dramaIntent.sourceId,
                            dramaIntent.recommendId
                        )
                        viewModel.startDramaFetch()
                    }
                } else {
                    TipToastUtil.showToast(this@DramaActivity, "信息获取失败".toDisplayText())
                    finish()
                }
            } ?: run {
                TipToastUtil.showToast(this@DramaActivity, "信息获取失败".toDisplayText())
                finish()
            }
        }
    }

    /**
     * Retry reloads only the chapters when the drama is already known, and otherwise starts the
     * whole fetch again. The back button's top margin is the status bar height stored in
     * loadFromIntent.
     */
    private fun setupViews() {
        updateTopMargin()
        binding.tipErrorRetryButton.setOnClickListener {
            setErrorVisible(false)
            if (viewModel.drama != null) {
                viewModel.loadChapters()
            } else {
                viewModel.startDramaFetch()
            }
        }
        binding.vipCountdownView.setOnClickListener {
            showInfoDialog()
        }
        (binding.portraitActionbarBack.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            viewModel.selectedIndex
        binding.portraitActionbarBack.setOnClickListener {
            finish()
        }
    }

    /**
     * A second call for the same index returns early, for example when both the page-selected
     * callback and the call posted by scrollToEpisode arrive.
     */
    fun playEpisode(index: Int) {
        // Ignore invalid positions and the episode that is already pending
        if (index == -1 || index == viewModel.pendingIndex) {
            return
        }

        viewModel.pendingIndex = index
        infoSheetHelper.hideSheet()
        // The new index is set before resetPlayback and play, so both act on the item now current
        // in the player manager.
        viewModel.setChapterIndex(index)
        resetPlayback()
        playerManager.play()
        infoSheetHelper.syncEpisodeSelection(index, viewModel.chapterCount)
        controlsHelper.updateEpisodeSelection(index, viewModel.chapterCount)
        val holder = playerManager.getCurrentHolder()
        if (holder != null) {
            // When the current chapter names a next chapter, its API URL is preloaded. An empty
            // URL means there is nothing to preload.
            val apiUrl = DramaViewModel.getApiUrl(
                holder.uiState?.chapter?.did,
                holder.uiState?.chapter?.nextCid
            )
            if (apiUrl.isNotEmpty()) {
                DramaPlayerManager.preload(apiUrl)
            }
            binding.portraitTitle.text = holder.uiState?.chapter?.title.toDisplayText()
        }
    }

    /**
     * The first non-empty list builds the helper from the drama, the status bar height, the
     * chapter count in uiState and the saved content position (0 without a record). It then
     * scrolls to the current chapter and fills both episode pickers.
     */
    fun updateChapters(chapterList: List<DramaChapter>) {
        if (chapterList.isEmpty()) {
            return
        }
        if (!::adapterHelper.isInitialized) {
            val recyclerView = binding.recyclerView
            adapterHelper = DramaAdapterHelper(
                this,
                recyclerView,
                viewModel.drama,
                viewModel.selectedIndex,
                viewModel.uiState.value.chapterCount,
                viewModel.readingRecord?.contentPos ?: 0,
                playerManager,
                ::onPageSelected,
                ::onFirstPageRequested,
                ::onRecyclerIdle
            )
            adapterHelper.submitChapters(chapterList)
            scrollToEpisode(viewModel.currentChapterIndex)
            updateEpisodeSelectionAll(viewModel.chapterCount)
        } else if (adapterHelper.getItemCount() != chapterList.size) {
            // A later list of the same size is not resubmitted.
            adapterHelper.adapter.submitList(chapterList)
        }
    }

    /**
     * In comic mode, page changes do not start playback while the info sheet is open. The page
     * that is already current is also ignored.
     */
    private fun onPageSelected(position: Int) {
        if (isComicMode() && infoSheetHelper.isSheetVisible()) {
            return
        }
        if (position != viewModel.currentChapterIndex) {
            playEpisode(position)
        }
    }

    private fun onFirstPageRequested() {
        showFirstEpisodeToast()
    }

    /**
     * Only in comic mode with the info sheet hidden: any leftover scroll is stopped and the sheet
     * opens.
     */
    private fun onRecyclerIdle() {
        if (!isComicMode()) {
            return
        }
        if (infoSheetHelper.isSheetVisible()) {
            return
        }
        binding.recyclerView.stopScroll()
        infoSheetHelper.expandSheet()
    }

    private fun setErrorVisible(visible: Boolean) {
        binding.tipErrorView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding.tipLoading.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun lockPortrait() {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun unlockOrientation() {
        // UNSPECIFIED hands the orientation back to the system and the sensor.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * The time of the last toast is kept in viewModel.pendingPosition. Example: a toast at 10000
     * ms blocks a request at 10800 ms (800 < 1200), and the next one is allowed at 11300 ms.
     */
    fun showLastEpisodeToast() {
        // Throttle repeated toasts
        val now = System.currentTimeMillis()
        if (now - viewModel.pendingPosition < 1200) return
        viewModel.pendingPosition = now
        TipToastUtil.showToast(this, "看到最后一集啦".toDisplayText())
    }

    fun showFirstEpisodeToast() {
        TipToastUtil.showToast(this, "已经是第一集啦")
    }

    /**
     * Comic dramas open the comic page with their source name and ID. Everything else opens the
     * short-video page.
     */
    fun showInfoDialog() {
        if (isComicMode()) {
            BookNavigator.openComic(
                this,
                "漫剧",
                viewModel.dramaIntent.sourceName,
                viewModel.dramaIntent.sourceId,
                true
            )
        } else {
            BookNavigator.openShortVideo(
                this,
                "短视频"
            )
        }
    }

    /**
     * Posting lets playEpisode run on a later main-thread pass, after the RecyclerView has had a
     * chance to lay out the new position.
     */
    fun scrollToEpisode(position: Int) {
        binding.recyclerView.scrollToPosition(position)
        binding.recyclerView.post {
            playEpisode(position)
        }
    }

    fun updateEpisodeSelectionAll(chapterCount: Int) {
        // A current index of -1 becomes 0 here, so both pickers always get a valid selection.
        val safeIndex = viewModel.currentChapterIndex.coerceAtLeast(0)
        infoSheetHelper.setupEpisodes(chapterCount, safeIndex)
        controlsHelper.updateEpisodeList(chapterCount, safeIndex)
    }

    fun updateTipMargins() {
        val loadingParams = binding.tipLoading.layoutParams as? ViewGroup.MarginLayoutParams
        val errorParams = binding.tipErrorView.layoutParams as? ViewGroup.MarginLayoutParams
        // In comic mode, the loading and error tips are lifted by 32dp. Otherwise they sit flush
        // at the bottom.
        val tipMargin = if (isComicMode()) 32.dpToPx() else 0
        loadingParams?.bottomMargin = tipMargin
        errorParams?.bottomMargin = tipMargin
    }

    /**
     * Without a current holder, only the VIP countdown is refreshed. An item that still needs
     * unlocking is stopped by clearing playWhenReady.
     */
    fun resetPlayback() {
        val holder = playerManager.getCurrentHolder()
        if (holder != null) {
            UiRegistry.currentUi?.onPlaybackStarted()
            val player = playerManager.player
            if (holder.shouldShowUnlock() && player != null && player.isPlaying) {
                player.playWhenReady = false
            }
        }
        updateVipCountdown()
    }

    /**
     * Callbacks from the adapter's items.
     */
    private val adapterListener = object : DramaAdapter.PlayerListener {
        override fun onPlay() {
            // In debug mode, the ad is skipped and the same steps as a verified reward are
            // applied. Otherwise the reward arrives later through mAdRewardedVerifyLiveData.
            if (CommonProvider.getAppConfigManager().isDebugMode) {
                CommonProvider.getPreferenceManager().adsHideIntervalMinutes =
                    AppProvider.getMiOptionManager().getOptions().adsHideIntervalMinutes.toInt()
                resetPlayback()
                playerManager.play()
                return
            }
            RewardedAdManager.getInstance().showAd(
                this@DramaActivity,
                RewardedAdManager.VideoEntryPoint.TEMP_VIP_DRAMA,
                viewModel.sessionId
            )
        }

        override fun onTemporarilyChanged() {
            showInfoDialog()
        }

        override fun isPlaying(): Boolean {
            // Returns the result of closing the right sheet.
            return controlsHelper.closeSheet()
        }

        override fun onStop() {
            finish()
        }

        override fun onPrevious() {
            BookNavigator.openRelatedBook(
                this@DramaActivity,
                viewModel.drama?.relateBookItem
            )
        }

        override fun onNext() {
            infoSheetHelper.expandSheet()
        }

        override fun onReplay() {
            // Example: current 8 of 10 scrolls to 9. Current 9 gives 10, which is not less than
            // 10, so the throttled last-episode toast is shown instead.
            val nextIndex = viewModel.currentChapterIndex + 1
            if (nextIndex < viewModel.chapterCount) {
                scrollToEpisode(nextIndex)
            } else {
                showLastEpisodeToast()
            }
        }

        override fun setMuted(isMuted: Boolean) {
            // true requests landscape and false requests portrait, both through orientationHelper.
            orientationHelper.applyLock(
                if (isMuted) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            )
        }

        override fun onSourceChanged(videoUrl: String?) {
            playerManager.switchEpisode(videoUrl)
        }

        override fun onFullscreenToggle() {
            runOnCurrentHolder { holder: DramaItemViewHolder ->
                if (holder.shouldShowUnlock()) return@runOnCurrentHolder
                val player = playerManager.player ?: return@runOnCurrentHolder
                if (player.isPlaying) {
                    playerManager.pause()
                } else {
                    playerManager.resumeManual()
                }
                // playWhenReady is read after the toggle, so the flag passed here is based on the
                // new state.
                UiRegistry.currentUi?.onPlayingChanged(!player.playWhenReady)
            }
        }

        override fun onEpisodeSelected() {
            controlsHelper.openSheet()
        }

        override fun seekToPosition(position: Long) {
            playerManager.player?.seekTo(position)
            // The ticker is paused after a seek. It restarts only through onIsPlayingChanged.
            playerHelper.pause()
        }
    }

    fun updateVipCountdown() {
        // The countdown is shown only when vipLeftMillis is at least the threshold and later than
        // the network time. When it finishes, the view hides and resetPlayback runs the unlock
        // check again.
        val countdown = AppProvider.getUserManager().vipLeftMillis
        if (countdown >= AppProvider.getUserManager().vipThresholdMillis
            && countdown > NetTimeUtils.currentTimeMillis()
        ) {
            binding.vipCountdownView.visibility = View.VISIBLE
            binding.vipCountdownText.startCountdown(countdown)
            binding.vipCountdownText.setOnCountDownFinishListener {
                binding.vipCountdownView.visibility = View.GONE
                resetPlayback()
            }
        } else {
            binding.vipCountdownView.visibility = View.GONE
        }
    }

    fun updateTopMargin() {
        (binding.vipCountdownView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            if (isComicMode()) 12.dpToPx() + viewModel.selectedIndex else 28.dpToPx()
    }

    /**
     * Does nothing when no item is current.
     */
    fun runOnCurrentHolder(action: (DramaItemViewHolder) -> Unit) {
        val holder = playerManager.getCurrentHolder() ?: return
        action(holder)
    }

    fun getAdapterListener(): DramaAdapter.PlayerListener {
        return this.adapterListener
    }

    fun enableOrientation() {
        orientationHelper.lockToCurrent()
    }

    fun disableOrientation() {
        orientationHelper.suspendLock()
    }

    /**
     * false while the drama is still null, so before the fetch completes everything behaves as
     * non-comic.
     */
    fun isComicMode(): Boolean = viewModel.drama?.isComic == true

    /**
     * Whether the screen stands upright; the episodes' layouts start from it.
     */
    fun getIntentWidth(): Boolean = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    /**
     * Message builders for the state log lines in onPlaybackStateChanged.
     */
    private companion object {
        fun STATE_ENDED_TAG() = "STATE_ENDED"

        fun STATE_BUFFERING_TAG() = "STATE_BUFFERING"

        fun STATE_READY_TAG() = "STATE_READY"

        fun STATE_IDLE_TAG() = "STATE_IDLE"
    }
}
