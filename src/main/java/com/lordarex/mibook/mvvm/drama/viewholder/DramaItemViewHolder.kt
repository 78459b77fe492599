/*
 * Drives one item of a drama list: it binds a DramaItemUiState to a DramaItemBinding, forwards
 * taps to DramaAdapter.PlayerListener and reacts to player callbacks through DramaVideoListener.
 * bind stores the state and zeroes progress, renderDramaInfo fills texts, cover and progress
 * maxima, and applyPortraitScreen or onLoadingChanged switch between the portrait overlay and the
 * landscape controls. Playback ticks arrive in shouldSeek, which writes position and duration into
 * the shared uiState and feeds SeekBarThumbController. Drag callbacks from that controller show a
 * preview and end in listener.seekToPosition. Most methods log and return when uiState is null, so
 * after release the holder does nothing until the next bind.
 */
package com.lordarex.mibook.mvvm.drama.viewholder

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.core.content.ContextCompat
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.libmars.extensions.loadImage
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libmars.utils.AnimationHelper
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.libsupport.StringUtils
import com.lordarex.mibook.R
import com.lordarex.mibook.databinding.DramaItemBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.drama.adapter.DramaAdapter
import com.lordarex.mibook.mvvm.drama.data.DramaItemUiState
import com.lordarex.mibook.mvvm.drama.helper.DoubleClickDetector
import com.lordarex.mibook.mvvm.drama.widget.DramaVideoListener
import com.lordarex.mibook.mvvm.drama.widget.SeekBarThumbController
import kotlin.math.max

/**
 * Holds no player of its own: every playback action goes through listener, and this class only
 * ever sets the player view's player to null, in release.
 */
class DramaItemViewHolder(
    val binding: DramaItemBinding,
    private val listener: DramaAdapter.PlayerListener
) : RecyclerView.ViewHolder(binding.root), DramaVideoListener {

    /**
     * Null before bind and after release. The holder writes playback position, duration, video
     * size and isPortraitScreen back into this object, so the same instance carries state between
     * callbacks.
     */
    var uiState: DramaItemUiState? = null
    /**
     * init wires its preview, drag and finish callbacks, and renderDramaInfo hands it both
     * progress bars on each render.
     */
    private val seekBarController: SeekBarThumbController = SeekBarThumbController(binding.root.context)
    /**
     * Clicks within 400 ms are grouped. A single click toggles the landscape controls and a double
     * click toggles playback.
     */
    private val debouncer = DoubleClickDetector(
        delayMillis = 400L,
        onSingleClick = { toggleHorizontalControls() },
        onDoubleClick = { onLongPressTimeout() })

    /**
     * Listeners are set once per holder, not per bind, so each handler reads uiState at the moment
     * of the click instead of capturing one bound item.
     */
    init {
        bindPlayerListeners()
        bindOverlayListeners()
        bindHorizontalListeners()
        seekBarController.setOnSeekPreviewListener { onSeekPreview(it) }
        seekBarController.setOnSeekDraggedListener { onSeekDragged(it) }
        seekBarController.setOnSeekFinishedListener { onSeekFinished(it) }
    }

    /**
     * A null position from the controller is shown as 0.
     */
    private fun onSeekPreview(it: Int?) {
        showPreview(true, it ?: 0)
    }

    private fun onSeekDragged(it: Int?) {
        showPreview(true, it ?: 0)
    }

    /**
     * The preview is hidden first; a null or zero position skips the seek, so releasing the thumb
     * at the very start never calls seekToPosition.
     */
    private fun onSeekFinished(it: Int?) {
        showPreview(false, 0)
        if (it != null && it > 0) seekTo(it)
    }

    /**
     * Flips only between VISIBLE and GONE, so an INVISIBLE panel becomes VISIBLE.
     */
    private fun toggleHorizontalControls() {
        binding.dramaHorizontal.root.visibility = if (binding.dramaHorizontal.root.visibility == View.VISIBLE){
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Reached from the double-click callback of debouncer; it ends in listener.onFullscreenToggle.
     */
    private fun onLongPressTimeout() {
        toggleFullscreen()
    }

    private fun bindHorizontalListeners() {
        binding.dramaHorizontal.tvSelectEpisode.setOnClickListener {
            // The panel is hidden before the listener is called, so episode selection starts with
            // the landscape controls already gone.
            binding.dramaHorizontal.root.visibility = View.GONE
            listener.onEpisodeSelected()
        }
        binding.dramaHorizontal.landscapeActionbarBack.setOnClickListener {
            listener.setMuted(false)
        }
        binding.dramaHorizontal.btnPause.setOnClickListener {
            toggleFullscreen()
        }
        binding.dramaHorizontal.btnNext.setOnClickListener {
            listener.onReplay() }
    }

    private fun bindPlayerListeners() {
        // In portrait a tap goes straight to the fullscreen toggle; in landscape taps reach the
        // double-click detector only while the listener reports no playback, so taps during
        // playback do nothing. A null uiState only logs.
        binding.playerView.setOnClickListener { uiState?.let { if (it.isPortraitScreen) toggleFullscreen() else if (!listener.isPlaying()) debouncer.handleClick() } ?: LogUtil.log("DramaTag", UiStateNullLogger(this)) }
        // Hides the error overlay before asking for a new source; the url passed is null when no
        // state is bound.
        binding.tipErrorView.setOnClickListener { binding.tipErrorView.visibility = View.GONE; listener.onSourceChanged(uiState?.url) }
        binding.rewardedUnlock.setOnClickListener { listener.onPlay() }
        binding.vipUnlock.setOnClickListener { listener.onTemporarilyChanged() }
    }

    private fun bindOverlayListeners() {
        binding.dramaDirView.setOnClickListener { listener.onNext() }
        binding.llOrientation.setOnClickListener { listener.setMuted(true) }
        binding.dramaPortrait.dramaOriginBook.setOnClickListener { listener.onPrevious() } }

    /**
     * Shows the error overlay with the given message; the next buffering change hides it again.
     */
    override fun onVideoIdChanged(errMsg: String) {
        binding.tipErrorView.visibility = View.VISIBLE
        binding.tipErrorTitle.text = errMsg.toDisplayText()
    }

    override fun onBufferingChanged(isBuffering: Boolean) {

        binding.dramaPortrait.progressBar.visibility = if (isBuffering) View.VISIBLE else View.GONE

        binding.dramaHorizontal.progressBar.visibility = if (isBuffering) View.VISIBLE else View.GONE

        // Any buffering change, start or stop, clears the error overlay.
        binding.tipErrorView.visibility = View.GONE
    }

    /**
     * Unlock visibility is recomputed on every start, and applyPortraitScreen calls this as well,
     * so charge and VIP status are re-read on each start and orientation switch.
     */
    override fun onPlaybackStarted() {
        binding.unlockView.visibility =
            if (shouldShowUnlock()) View.VISIBLE
            else View.GONE
    }

    /**
     * Example: at adapter position 12 with chargeChapterIndex 10, charging enabled and a non-VIP
     * user this returns true; position 9 returns false. With no state the threshold is 10, and
     * NO_POSITION (-1) stays below it.
     */
    fun shouldShowUnlock(): Boolean {
        val position = bindingAdapterPosition
        val minLockChapter = uiState?.chargeChapterIndex ?: 10
        return position >= minLockChapter && CommonProvider.getAppConfigManager().isChargeEnabled() && !AppProvider.getUserManager().isVip()
    }

    /**
     * Returns false and leaves the UI untouched while the user drags, when no state is bound, when
     * the duration is not positive or when the holder has no adapter position.
     */
    override fun shouldSeek(totalMS: Long, currentMS: Long): Boolean {
        if (seekBarController.isDragging()) return false

        val state = uiState ?: run {
            LogUtil.log("DramaTag", UiStateNullLogger(this@DramaItemViewHolder))
            return false
        }

        // Position and duration are stored before the later checks, so showPreview reads the
        // latest values even when this call returns false.
        state.currentPosition = currentMS
        state.duration = totalMS

        if (seekBarController.isDragging()) return false

        if (state.duration <= 0) return false

        if (bindingAdapterPosition == RecyclerView.NO_POSITION) return false

        updateProgress(currentMS.toInt(), totalMS)

        // Labels are formatted from the stored state values, which match the arguments just
        // written.
        binding.dramaHorizontal.tvCurrentTime.text = formatTime(state.currentPosition)
        binding.dramaHorizontal.tvTotalTime.text = formatTime(state.duration)

        // True once the progress is shown, so that the caller keeps the position.
        return true
    }

    fun setSeekEnabled(enabled: Boolean) {
        seekBarController.setSeekEnabled(enabled)
    }

    override fun onPlayingChanged(isPlaying: Boolean) {

        val state = uiState
        if (state == null) {
            LogUtil.log("DramaTag", UiStateNullLogger(this))
            return
        }
        // playButton shows only in portrait while playing; in landscape it is always hidden.
        binding.playButton.visibility = if (state.isPortraitScreen && isPlaying) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The landscape button's icon follows the playing flag.
        binding.dramaHorizontal.btnPause.setImageResource(
            if (isPlaying) R.drawable.icon_player_play else R.drawable.icon_player_pause)
    }

    override fun onRenderedFirstFrame() {
        LogUtil.log("DramaTag") { "onRenderedFirstFrame：${uiState?.key}" }
        // The cover fades out once a real frame exists, and the orientation hint can be placed now
        // that the player view has content.
        AnimationHelper.fadeTo(binding.cover, 0f)
        scheduleOrientationUpdate()
    }

    override fun onPlaybackEnded() {
        // Title, description and source-book link dim to 0.4 opacity at the end of an episode;
        // hideOverlays restores them to 1.
        AnimationHelper.fadeTo(binding.dramaPortrait.dramaTitle, 0.4f)
        AnimationHelper.fadeTo(binding.dramaPortrait.dramaDesc, 0.4f)
        AnimationHelper.fadeTo(binding.dramaPortrait.dramaOriginBook, 0.4f)
    }

    private fun seekTo(positionMs: Int) {
        listener.seekToPosition(positionMs.toLong())
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Copies the loading flag into isPortraitScreen, then rebuilds visibility and reschedules
        // the orientation hint, both of which read that updated flag.
        uiState?.isPortraitScreen = isLoading
        updateScreenLayout()
        scheduleOrientationUpdate()
    }

    /**
     * Order matters: resize mode and cover layout read isPortraitResizeMode, updateScreenLayout
     * reads the new flag, and onPlaybackStarted re-evaluates the unlock overlay last.
     */
    fun applyPortraitScreen(isPortraitScreen: Boolean) {
        uiState?.let {
            it.isPortraitScreen = isPortraitScreen
            updateResizeMode()
            updateCoverLayout()
            updateScreenLayout()
            onPlaybackStarted()
        } ?: LogUtil.log("DramaTag", UiStateNullLogger(this))
    }

    /**
     * Returns the item to its idle look: landscape controls hidden, play button and pause icon
     * reset through onPlayingChanged(false), cover visible only when a cover URL exists, and
     * dimmed texts restored.
     */
    fun resetPlayback() {
        binding.dramaHorizontal.root.visibility = View.GONE
        onPlayingChanged(false)
        uiState?.run {
            binding.cover.alpha = if (chapter.coverUrl.isNullOrEmpty()) 0f else 1f
        } ?: kotlin.run {
            LogUtil.log("DramaTag", UiStateNullLogger(this@DramaItemViewHolder))
        }
        hideOverlays()
    }

    private fun hideOverlays() {
        binding.llOrientation.visibility = View.GONE
        binding.playButton.visibility = View.GONE
        binding.dramaPortrait.dramaTitle.alpha = 1.0f
        binding.dramaPortrait.dramaDesc.alpha = 1.0f
        binding.dramaPortrait.dramaOriginBook.alpha = 1.0f
    }

    fun resetProgress(){
        binding.dramaPortrait.dramaProgress.progress = 0
        binding.dramaHorizontal.dramaProgress.progress = 0
    }

    /**
     * Sets only the state and the progress bars; texts, cover and maxima are filled by
     * renderDramaInfo.
     */
    fun bind(uiState: DramaItemUiState) {
        this.uiState = uiState
        resetProgress()
    }

    @SuppressLint("SetTextI18n")
    fun renderDramaInfo(){
        val state = uiState
        if (state == null) {
            LogUtil.log("DramaTag", UiStateNullLogger(this@DramaItemViewHolder))
            return
        }
        // The source-book row appears only when withRelatedBook returns true; a null drama hides
        // it.
        binding.dramaPortrait.dramaOriginBook.visibility = if (state.drama?.withRelatedBook() == true) View.VISIBLE else View.GONE
        binding.dramaPortrait.dramaOriginBookName.text = "原著《${state.drama?.relatedTitle}》".toDisplayText()
        // Top padding equals the stored status bar height so the portrait overlay starts below it;
        // the other three paddings are kept.
        binding.dramaPortrait.root.setPadding(
            binding.dramaPortrait.root.paddingStart,
            state.statusBarHeight,
            binding.dramaPortrait.root.paddingEnd,
            binding.dramaPortrait.root.paddingBottom
        )
        binding.dramaPortrait.dramaTitle.text = state.drama?.bookName.toDisplayText()
        // Chooses one of two episode-count labels by comparing status with a fixed string; a null
        // drama takes the second label.
        if (state.drama?.status == "完结") {
            binding.dramaDirTitle.text = "选集 · 已完结 · 全${state.chapterCount}集".toDisplayText()
        } else {
            binding.dramaDirTitle.text = "选集 · 更新至${state.chapterCount}集".toDisplayText()
        }
        // Undoes any scale, offset or fade left on the player view from earlier use of this
        // holder.
        binding.playerView.scaleX = 1f
        binding.playerView.scaleY = 1f
        binding.playerView.translationY = 0f
        binding.playerView.alpha = 1f
        // All progress maxima come from the stored duration, which stays 0 until shouldSeek stores
        // one; inside apply, this is the Int duration.
        binding.dramaPortrait.dramaProgress.max = state.duration.toInt().apply {
            binding.dramaHorizontal.dramaProgress.max = this
            binding.dramaPortrait.pbPortraitPreviewProgress.max = this
            binding.dramaHorizontal.dramaProgress.max = this
        }
        // The minutes shown are adsHideIntervalMinutes from the current options.
        binding.rewardedUnlock.text = "看视频领${AppProvider.getMiOptionManager().getOptions().adsHideIntervalMinutes}分钟会员解锁".toDisplayText()
        // With an intro the description is the chapter title, a bar separator and the intro as
        // formatted by StringUtils.formatText; without one it is the title alone.
        if (!TextUtils.isEmpty(state.drama?.shortIntro)) {
            binding.dramaPortrait.dramaDesc.text = (state.chapter.title + " | " + StringUtils.formatText(state.drama?.shortIntro)).toDisplayText()
        } else {
            binding.dramaPortrait.dramaDesc.text = state.chapter.title.toDisplayText()
        }
        binding.dramaHorizontal.dramaTitle.text = "${state.drama?.bookName} ${state.chapter.title}".toDisplayText()
        // Alpha is set before loading, so an item without a cover URL keeps a transparent cover.
        binding.cover.alpha = if (state.chapter.coverUrl.isNullOrEmpty()) 0f else 1f
        binding.cover.loadImage(state.chapter.coverUrl)
        // Binding on each render attaches the controller to this item's two progress bars.
        seekBarController.bindSeekBars(binding.dramaPortrait.dramaProgress, binding.dramaHorizontal.dramaProgress)
        hideOverlays()
    }

    // Side padding that centers a wide video (aspect ratio above 1.5) on the screen
    private fun calculateCenterOffset(
        videoWidth: Int,
        videoHeight: Int,
        screenWidth: Int,
        screenHeight: Int,
        topOffset: Int = 0
    ): Int {
        // Any non-positive size gives 0, which covers the time before a video size is known.
        if (videoWidth <= 0 || videoHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) return 0
        val ratio = videoWidth.toFloat() / videoHeight.toFloat()
        if (ratio <= 1.5f) return 0
        // Example as called from updatePlayerPadding: a 1920x1080 video gives ratio 1.78; with screenWidth
        // 2400 and screenHeight 1080, (2400 - 1080 * 1.78) / 2 is about 240. A 4:3 video (ratio 1.33)
        // returns 0, and a negative result is clamped to 0.
        return max(0, (screenWidth - (screenHeight * ratio)).div(2.0f).toInt() + topOffset)
    }

    /**
     * Later callbacks find no state and only log; the player view stops showing the player.
     */
    fun release(){
        uiState = null
        binding.playerView.player = null
    }

    /**
     * Null when no state is bound.
     */
    fun getChapterId() = uiState?.chapter?.cid

    private fun updateCoverLayout() {
        val state = uiState
        if (state == null) {
            LogUtil.log("DramaTag", UiStateNullLogger(this))
            return
        }
        val coverView = binding.cover
        val params = coverView.layoutParams
        // Portrait resize mode fills the item and crops; otherwise the cover keeps its ratio,
        // wraps its height and is fitted centered.
        if (state.isPortraitResizeMode()) {
            coverView.adjustViewBounds = false
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            coverView.adjustViewBounds = true
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            coverView.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // Reassigning layoutParams makes the view request a new layout; changing the params object
        // alone would not.
        coverView.layoutParams = params
    }

    private fun updatePlayerPadding() {
        val paddingTop = calculateCenterOffset(
            uiState?.videoWidth ?: 0,
            uiState?.videoHeight ?: 0,
            CommonProvider.getDisplayMetricsManager().getScreenWidth(),
            CommonProvider.getDisplayMetricsManager().getScreenHeight(),
            0
        )
        // Left padding is the centering offset, or the status bar height when the offset is 0;
        // right padding is the offset. Example: offset 240 gives 240 on both sides, while a 4:3
        // video gives statusBarHeight on the left and 0 on the right.
        binding.dramaHorizontal.root.setPadding(
            paddingTop.takeIf { it > 0 } ?: (uiState?.statusBarHeight ?: 0),
            0, paddingTop, 0
        )
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val isPortraitVideo = videoSize.height > videoSize.width
        // The resize mode is refreshed only when the video's orientation differs from the state's
        // resize mode; updateResizeMode itself reads isPortraitResizeMode, not videoSize.
        if (uiState?.isPortraitResizeMode() != isPortraitVideo) {
            updateResizeMode()
        }
        // Size is stored and padding recomputed only on a change. With no state the comparison is
        // true but the writes do nothing, and the padding is computed from zero sizes.
        if (uiState?.videoWidth != videoSize.width || uiState?.videoHeight != videoSize.height) {
            uiState?.videoWidth = videoSize.width
            uiState?.videoHeight = videoSize.height
            updatePlayerPadding()
        }
    }

    private fun postPreviewDrag(seekBar: View, currentView: View, current: Long, totalDuration: Long) {
        val updateAction = { updateDragPosition(seekBar, currentView, totalDuration, current) }
        // A view not yet measured has width 0, so the update is posted to run after layout;
        // measured views update at once.
        if (seekBar.getWidth() == 0 || currentView.getWidth() == 0) seekBar.post { updateAction() } else updateAction()
    }

    /**
     * Example: seek bar width 300 with padding 10 on each side gives track 280; a 40-wide marker
     * at 50 of 100 gives 140 - 20 = 120, inside the range 0 to 240, so the marker's left edge
     * lands at seekBar.left + 130.
     */
    private fun updateDragPosition(seekBar: View, view: View, totalDuration: Long, current: Long) {
        val trackWidth = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
        val viewWidth = view.width
        if (trackWidth <= 0 || viewWidth <= 0 || totalDuration <= 0) return
        val percentage = (current.toFloat() / totalDuration.toFloat()).coerceIn(0f, 1f)
        val maxStart = (trackWidth - viewWidth).coerceAtLeast(0).toFloat()
        val targetX = seekBar.left + seekBar.paddingLeft + ((trackWidth * percentage) - (viewWidth / 2f)).coerceIn(0f, maxStart)
        view.translationX = targetX - view.left
    }

    private fun updateScreenLayout() {
        val state = uiState
        if (state == null) {
            LogUtil.log("DramaTag", UiStateNullLogger(this))
            return
        }
        val portrait = state.isPortraitScreen
        binding.dramaPortrait.root.visibility = if (portrait) View.VISIBLE else View.GONE
        // The landscape panel always starts hidden; toggleHorizontalControls reveals it on a tap.
        binding.dramaHorizontal.root.visibility = View.GONE
        binding.dramaDirView.visibility = if (portrait) View.VISIBLE else View.GONE
        // Landscape also hides the play button and recomputes the side padding.
        if (!portrait) {
            binding.playButton.visibility = View.GONE
            updatePlayerPadding()
        }
    }

    private fun scheduleOrientationUpdate() {
        val state = uiState
        if (state == null) {
            LogUtil.log("DramaTag", UiStateNullLogger(this))
            return
        }
        // The hint shows only for a portrait screen, a non-portrait resize mode and a known video
        // size; the size check also keeps videoWidth above zero for the division in
        // applyOrientationLayout.
        val shouldShow = state.isPortraitScreen && !state.isPortraitResizeMode() && state.videoWidth > 0 && state.videoHeight > 0
        // Posted so that playerView has its laid-out width; shouldShow and state are captured now,
        // before the post runs.
        binding.llOrientation.post { applyOrientationLayout(shouldShow, binding, state) }
    }

    private fun applyOrientationLayout(shouldShow: Boolean, binding: DramaItemBinding, state: DramaItemUiState) {
        // The holder may be recycled or detached before the post runs; then nothing is changed.
        if (bindingAdapterPosition == RecyclerView.NO_POSITION || !itemView.isAttachedToWindow) return
        if (shouldShow) {
            val renderedWidth = binding.playerView.width.toFloat()
            val renderedHeight = renderedWidth * state.videoHeight.toFloat() / state.videoWidth.toFloat()
            // Example: a 1080-wide player and a 1920x1080 video give a rendered height of 607.5,
            // so the hint moves 303.75 px plus 32 dp down from its laid-out position.
            binding.llOrientation.translationY = renderedHeight / 2f + 32.dpToPx()
        }
        binding.llOrientation.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun showPreview(show: Boolean, currentPos: Int) {
        val totalDuration = uiState?.duration ?: 0L
        val playedPosition = uiState?.currentPosition ?: 0L
        val previewLayout: View
        val controlContainer: View
        val previewText: TextView
        val previewProgress: ProgressBar
        val currentIndicator: View
        val dragIndicator: View
        if (uiState?.isPortraitScreen == true) {
            previewLayout = binding.dramaPortrait.portraitPreviewLayout
            controlContainer = binding.dramaPortrait.portraitBottomContainer
            previewText = binding.dramaPortrait.tvPortraitPreviewTime
            previewProgress = binding.dramaPortrait.pbPortraitPreviewProgress
            currentIndicator = binding.dramaPortrait.vPortraitPreviewCurrentPos
            dragIndicator = binding.dramaPortrait.vPortraitPreviewDragPos
        } else {
            previewLayout = binding.dramaHorizontal.horizontalPreviewLayout
            controlContainer = binding.dramaHorizontal.llBottomControls
            previewText = binding.dramaHorizontal.tvHorizontalPreviewTime
            previewProgress = binding.dramaHorizontal.pbHorizontalPreviewProgress
            currentIndicator = binding.dramaHorizontal.vHorizontalPreviewCurrentPos
            dragIndicator = binding.dramaHorizontal.vHorizontalPreviewDragPos
        }
        previewLayout.visibility = if (show) View.VISIBLE else View.GONE
        controlContainer.visibility = if (show) View.GONE else View.VISIBLE
        // When the duration is unknown the preview bar keeps its current max.
        if (totalDuration > 0) previewProgress.max = totalDuration.toInt()
        if (show && totalDuration > 0) {
            val posStr = formatTime(currentPos.toLong())
            // Example: currentPos 65,000 and duration 3,725,000 give "01:05 / 1:02:05", and the
            // first span covers the 5 characters of "01:05".
            val durStr = "$posStr / ${formatTime(totalDuration)}"
            val primaryColor = ContextCompat.getColor(previewText.context, com.lordarex.theme.R.color.general_color_white)
            // Position in full white, total duration in the same color at 40% alpha
            previewText.text = SpannableStringBuilder(durStr).apply {
                setSpan(ForegroundColorSpan(primaryColor), 0, posStr.length, 33)
                setSpan(ForegroundColorSpan((16777215 and primaryColor) or 1711276032.toInt()), posStr.length, durStr.length, 33)
            }
            previewProgress.progress = currentPos
            // The played position becomes the secondary progress, clamped to the bar's range.
            previewProgress.secondaryProgress = playedPosition.toInt().coerceIn(0, previewProgress.max)
            dragIndicator.visibility = View.VISIBLE
            currentIndicator.visibility = View.VISIBLE
            postPreviewDrag(previewProgress, dragIndicator, currentPos.toLong(), previewProgress.max.toLong())
            postPreviewDrag(previewProgress, currentIndicator, previewProgress.secondaryProgress.toLong(), previewProgress.max.toLong())
        } else {
            currentIndicator.visibility = View.GONE
            dragIndicator.visibility = View.GONE
        }
    }

    @OptIn(UnstableApi::class)
    private fun updateResizeMode() {
        val state = uiState ?: run {
            LogUtil.log("DramaTag", UiStateNullLogger(this@DramaItemViewHolder))
            return
        }
        // The mode is written only when it differs from the current one.
        if (state.isPortraitResizeMode()) {
            if (binding.playerView.resizeMode != AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
        } else if (binding.playerView.resizeMode != AspectRatioFrameLayout.RESIZE_MODE_FIT) {
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    private fun updateProgress(current: Int, duration: Long) {
        // The controller updates the bound bars; the landscape preview bar's max then follows the
        // duration so showPreview places markers on the same scale.
        seekBarController.updateProgress(current, duration)
        if (duration != binding.dramaPortrait.pbPortraitPreviewProgress.max.toLong()) binding.dramaHorizontal.dramaProgress.max = duration.toInt()
        if (duration != binding.dramaHorizontal.pbHorizontalPreviewProgress.max.toLong()) binding.dramaHorizontal.pbHorizontalPreviewProgress.max = duration.toInt()
        binding.dramaHorizontal.tvCurrentTime.text = formatTime(current.toLong())
        binding.dramaHorizontal.tvTotalTime.text = formatTime(duration)
    }

    private inline fun withUiState(
        action: (DramaItemUiState) -> Unit
    ) {
        // Same null handling as the other methods, with the bound state passed to action.
        val state = uiState
        if (state == null) {
            LogUtil.log("DramaTag", UiStateNullLogger(this))
            return
        }
        action(state)
    }

    @SuppressLint("DefaultLocale")
    private fun formatTime(millis: Long): String {
        // Example: 3,725,000 ms gives hours 1, minutes 2, seconds 5 and "1:02:05"; 65,000 ms gives
        // "01:05". Hours are not wrapped, so 36,000,000 ms shows as "10:00:00".
        val seconds = (millis / 1000) % 60
        val minutes = (millis / (1000 * 60)) % 60
        val hours = (millis / (1000 * 60 * 60))
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    private fun toggleFullscreen() { listener.onFullscreenToggle() }

    /**
     * A function object producing the log text; the adapter position is read when it is invoked,
     * not when it is created.
     */
    internal class UiStateNullLogger(private val holder: DramaItemViewHolder) : () -> String {
        override fun invoke(): String =
            "uiState is null, skip operation. position=${holder.bindingAdapterPosition}"
    }

}
