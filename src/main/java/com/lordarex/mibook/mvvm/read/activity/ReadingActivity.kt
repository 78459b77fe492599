/*
 * Hosts the reader screen: it builds a TYBook from intent extras, asks ReadingViewModel to load
 * it, and hands each page position the view model publishes to ReaderSlidingAdapter, which renders
 * into the sliding layout. It implements the view, menu, settings and ad-host callbacks; many of
 * them only switch the menu, settings or TTS panels, or forward to one another. Page turns come in
 * through the sliding layout's touch listener, and a forward turn is told whether ads apply, from
 * the view model's free-reader test and PageAdManager's suppression. Font, spacing and bold
 * changes are written to ReadingInstance and then reapplied to the page view. The battery receiver
 * registered in onInit is unregistered in onDestroy, and the reading position is saved on every
 * pause.
 */
package com.lordarex.mibook.mvvm.read.activity

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.widget.recyclerview.LoadingTip
import com.lordarex.libsliding.SlidingLayout
import com.lordarex.mibook.R
import com.lordarex.mibook.ad.RewardedAdManager
import com.lordarex.mibook.application.ReadingInstance
import com.lordarex.mibook.databinding.ActivityReadingBinding
import com.lordarex.mibook.databinding.DialogReaderCommentBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.MiBookMark
import com.lordarex.mibook.lib.model.data.TYBook
import com.lordarex.mibook.lib.model.data.abs.Book
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mibook.mvvm.base.BaseMVVMActivity
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.mibook.mvvm.read.ad.PageAdManager
import com.lordarex.mibook.mvvm.read.ad.ReaderHost
import com.lordarex.mibook.mvvm.read.adapter.ReaderCommentAdapter
import com.lordarex.mibook.mvvm.read.adapter.ReaderSlidingAdapter
import com.lordarex.mibook.mvvm.read.viewmodel.ReaderViewCallback
import com.lordarex.mibook.mvvm.read.viewmodel.ReadingViewModel
import com.lordarex.mibook.mvvm.read.widget.ReaderContentLayout
import com.lordarex.mibook.mvvm.read.widget.ReaderMenuCallback
import com.lordarex.mibook.mvvm.read.widget.ReaderSettingsCallback
import com.lordarex.mibook.mvvm.tts.ReadAloudBook
import com.lordarex.mibook.mvvm.tts.TTSReadManager
import com.lordarex.mibook.ui.reader.page.ReaderPageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The reader: a chapter's text page by page under a header with the chapter's title and over a
 * footer with the page, the time and the battery; page ads between the pages for readers who are
 * not VIP. A tap in the middle shows the menu: chapters, catalog, night mode, read aloud, hot
 * comments and the text settings. Where the reader stopped is saved when it is left.
 */
class ReadingActivity : BaseMVVMActivity<ActivityReadingBinding, ReadingViewModel>(), ReaderViewCallback,
    ReaderMenuCallback, ReaderSettingsCallback, ReaderHost, SlidingLayout.OnPageTouchListener,
    ReaderSlidingAdapter.Listener {

    /**
     * Computed from binding on each access rather than stored.
     */
    private val content get() = binding.llReadingContent
    /**
     * Nullable although onInit sets it first, so every use goes through ?. and a null manager
     * simply skips the ad calls.
     */
    private var pageAdManager: PageAdManager? = null
    /**
     * Set in onInit before the page observer that calls setChapter is registered; any earlier use
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var slidingAdapter: ReaderSlidingAdapter
    private var commentDialog: Dialog? = null
    /**
     * Shown as 100 until the first battery broadcast arrives.
     */
    private var batteryLevel = 100
    /**
     * The pattern is fixed here, while updateFooter refreshes the time zone before each format.
     */
    private val clockFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // If the broadcast lacks the level extra, the previous value is kept.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, batteryLevel)
            updateFooter()
        }
    }

    /**
     * Order matters: PageAdManager is built before the adapter that receives it, and the adapter
     * before the observers that call into it.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        setSwipeBackEnable(false)
        pageAdManager = PageAdManager(this)
        slidingAdapter = ReaderSlidingAdapter(binding, pageAdManager, this)
        binding.slidingLayout.onPageTouchListener = this
        // Once the page view has laid out a chapter, the footer is rebuilt so the page count
        // matches the new layout.
        content.pageView.onPagesLaidOut = { updateFooter() }
        binding.loadingTip.setOnReloadListener { loadBook() }
        binding.menuBack.setOnClickListener { onBackClick(it) }
        // Both chapter buttons reuse onChapterEnd, so at the first or last chapter they show the
        // same tip as paging past the edge.
        binding.menuPrevChapter.setOnClickListener { onChapterEnd(false) }
        binding.menuNextChapter.setOnClickListener { onChapterEnd(true) }
        binding.menuCatalog.setOnClickListener { showCatalog() }
        binding.menuNight.setOnClickListener {
            // Flips whatever mode is current, then relabels the button through updateNightMode.
            CommonProvider.getThemeManager().switchNightMode(!CommonProvider.getThemeManager().isNightMode())
            updateNightMode()
        }
        binding.menuTts.setOnClickListener { startReadAloud() }
        binding.menuComment.setOnClickListener { showCommentDialog() }
        binding.menuSettings.setOnClickListener { showReadingSettings() }
        binding.settingsFontSmaller.setOnClickListener { setFontSize(-1) }
        binding.settingsFontBigger.setOnClickListener { setFontSize(1) }
        binding.settingsSpacingSmaller.setOnClickListener { setLineSpacing(-1) }
        binding.settingsSpacingBigger.setOnClickListener { setLineSpacing(1) }
        // Writes the opposite of the stored bold flag, then reapplies the settings.
        binding.settingsBold.setOnClickListener { setBoldText(!ReadingInstance.getInstance().isBoldText()) }
        binding.ttsPlayPause.setOnClickListener { TTSReadManager.togglePlayPause(this) }
        binding.ttsNext.setOnClickListener { TTSReadManager.skipToNext(this) }
        binding.ttsTimer.setOnClickListener {
            // Minutes become seconds: 30 * 60 = 1800 is passed to setTimer.
            TTSReadManager.setTimer(this, TTS_TIMER_MINUTES * 60L)
            showTip(getString(R.string.reader_tts_timer_set, TTS_TIMER_MINUTES), false)
        }
        binding.ttsStop.setOnClickListener {
            TTSReadManager.stop(this)
            binding.panelTts.visibility = View.GONE
        }
        // For each published position, the adapter shows that chapter and the menu progress moves
        // to its index.
        viewModel.getPageLiveData().observe(this) { position ->
            slidingAdapter.setChapter(position)
            setChapterProgress(position.chapterIndex, viewModel.chapters.size)
        }
        viewModel.errorMsg.observe(this) { showMessage(it, false) }
        // The reward result is shared by every screen; only a result whose instanceId equals this
        // screen's sessionId, the id showRewardVideo passed to showAd, and that succeeded is acted
        // on.
        RewardedAdManager.getInstance(this).mAdRewardedVerifyLiveData.observe(this) { status ->
            if (status?.instanceId == viewModel.sessionId && status.success) {
                // The minutes are looked up with the eligibility flag as it stands; the flag is
                // then cleared, so any later reward in this session asks with false.
                val minutes = AppProvider.getMiOptionManager().getVideoAdMinutes(viewModel.isVideoRewardEligible)
                viewModel.isVideoRewardEligible = false
                // Minutes to seconds, e.g. 30 becomes 1800. Existing ads are then cleared and the
                // pages rendered again so the suppression takes effect on the current view.
                pageAdManager?.setAdSuppressDuration(minutes * 60L)
                pageAdManager?.clearAds()
                slidingAdapter.render()
            }
        }
        // The button offers resume while playback is paused and pause in every other state.
        TTSReadManager.observeStatus(this) { status ->
            binding.ttsPlayPause.setText(
                if (status == ReadAloudBook.ReadAloudPlayerStatus.STATE_PAUSED) R.string.reader_tts_resume else R.string.reader_tts_pause
            )
        }
        // Paired with unregisterReceiver in onDestroy. ACTION_BATTERY_CHANGED is a sticky
        // broadcast, so the current level arrives right after registering.
        registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        applyReadingSettings()
    }

    override fun initData() {
        loadBook()
    }

    /**
     * Also the reload action of the loading tip. The book is rebuilt from the extras each time;
     * absent index or offset extras default to 0.
     */
    private fun loadBook() {
        binding.loadingTip.setLoadingTip(LoadingTip.LoadStatus.Loading)
        val book = TYBook(intent.getStringExtra(EXTRA_SOURCE_NAME), intent.getStringExtra(EXTRA_SOURCE_ID),
            intent.getStringExtra(EXTRA_BOOK_NAME), intent.getStringExtra(EXTRA_COVER_URL))
        // A null book name gives an empty title.
        showTitle(book.bookName.orEmpty())
        viewModel.loadBook(book, intent.getIntExtra(EXTRA_CHAPTER_INDEX, 0), intent.getIntExtra(EXTRA_CONTENT_POS, 0))
    }

    override fun onDataLoaded() {
        binding.loadingTip.setLoadingTip(LoadingTip.LoadStatus.Finish)
        // The extra is removed after the first load, so a reload after a failure does not start
        // reading aloud again.
        if (intent.getBooleanExtra(EXTRA_READ_ALOUD, false)) {
            intent.removeExtra(EXTRA_READ_ALOUD)
            startReadAloud()
        }
    }

    override fun onLoadFailed() {
        binding.loadingTip.setLoadingTip(LoadingTip.LoadStatus.NetworkError)
    }

    /**
     * Saves the current text offset on every pause, not only when the screen is finished.
     */
    override fun onPause() {
        super.onPause()
        viewModel.saveRecord(content.pageView.contentPos)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy; the comment dialog is dismissed so it does not
        // outlive the activity's window.
        unregisterReceiver(batteryReceiver)
        commentDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Ads apply only to a free reader with no running suppression; != true treats a null manager
     * as not suppressed.
     */
    private fun readsWithAds(): Boolean =
        viewModel.isFreeReader() && pageAdManager?.isAdSuppressed() != true

    /**
     * While the menu is up, a page tap only closes it and does not turn the page.
     */
    override fun onNextPage() {
        if (isMenuShowing()) hideMenu() else slidingAdapter.next(readsWithAds())
    }

    override fun onPreviousPage() {
        if (isMenuShowing()) hideMenu() else slidingAdapter.previous()
    }

    override fun onCenterTap() {
        if (isMenuShowing()) hideMenu() else showTopBar()
    }

    /**
     * Forward opens the next index; back opens the previous one with atEnd = true. A false result
     * from openChapter gives a tip naming the edge: last chapter going forward, first chapter
     * going back.
     */
    override fun onChapterEnd(forward: Boolean): Boolean {
        val opened = if (forward) {
            viewModel.openChapter(viewModel.chapterIndex + 1)
        } else {
            viewModel.openChapter(viewModel.chapterIndex - 1, atEnd = true)
        }
        if (!opened) {
            showTip(getString(if (forward) R.string.reader_last_chapter else R.string.reader_first_chapter), false)
        }
        return opened
    }

    override fun onPageShown(isAdPage: Boolean) {
        // An ad page keeps the block set by setAdY; a text page restores normal touch handling.
        if (!isAdPage) {
            setTouchBlockType(SlidingLayout.TouchBlockType.DEFAULT)
        }
        // getOrNull turns an out-of-range chapter index into a null title instead of an exception.
        getTitleView().text = viewModel.chapters.getOrNull(viewModel.chapterIndex)?.title
        updateFooter()
    }

    private fun updateFooter() {
        val pageView = content.pageView
        clockFormat.timeZone = TimeZone.getDefault()
        val time = clockFormat.format(Date())
        // pageIndex is zero-based, so it is shown plus one, and the count is raised to at least 1:
        // before layout, index 0 and count 0 read as page 1 of 1.
        content.readerFooter.tvTips.text =
            getString(R.string.reader_footer, pageView.pageIndex + 1, pageView.pageCount.coerceAtLeast(1), time, batteryLevel)
    }

    private fun applyReadingSettings() {
        val settings = ReadingInstance.getInstance()
        // Text size is stored in sp and scaled to pixels, e.g. 18 sp at scaledDensity 2.0 gives 36
        // px; spacing is stored in tenths, so 16 is passed as 1.6.
        content.pageView.setTextStyle(settings.getTextSize() * resources.displayMetrics.scaledDensity, settings.getLineSpacing() / 10f)
        content.pageView.applyTheme()
        updateFooter()
    }

    private fun startReadAloud() {
        // Does nothing until a book is loaded.
        val book = viewModel.book ?: return
        showTtsPanel()
        // If TTS is already on this book's source, only the panel is shown and the current
        // playback is left alone.
        if (TTSReadManager.isCurrentSource(book.sourceString)) {
            return
        }
        // The position is saved before the service starts; the service gets the chapter and offset
        // as they are when the startReading callback runs.
        viewModel.saveRecord(content.pageView.contentPos)
        TTSReadManager.startReading(this, book) {
            TTSReadManager.startReadAloudService(this, book.sourceString, viewModel.chapterIndex, content.pageView.contentPos)
        }
    }

    /**
     * A new dialog is built on each call. Its observers are registered with the activity as owner,
     * so they outlive the dialog until the dismiss listener removes them; without that, old dialog
     * views would keep receiving comment pages.
     */
    private fun showCommentDialog() {
        hideMenu()
        val dialogBinding = DialogReaderCommentBinding.inflate(layoutInflater)
        val book = viewModel.book
        dialogBinding.tvTitle.setText(R.string.reader_hot_comments)
        dialogBinding.chapterCommentDesc.text = getString(R.string.reader_comment_desc, book?.bookName.orEmpty())
        dialogBinding.chapterCommentPostHint.setText(R.string.reader_comment_post_hint)
        dialogBinding.magicIndicatorComment.visibility = View.GONE
        dialogBinding.refreshLayout.setEnableRefresh(false)
        dialogBinding.refreshLayout.setEnableLoadMore(false)
        dialogBinding.rvComment.layoutManager = LinearLayoutManager(this)
        dialogBinding.commentLoadingTip.setLoadingTip(LoadingTip.LoadStatus.Loading)
        dialogBinding.commentLoadingTip.setOnReloadListener { viewModel.loadHotComments() }
        dialogBinding.ivClose.setOnClickListener { dismissDialog() }
        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
        viewModel.commentPage.observe(this) { page ->
            val comments = page?.comments.orEmpty()
            // A null page counts as no comments, with a total of 0, and shows the empty state.
            dialogBinding.chapterCommentNumber.text = getString(R.string.reader_comment_count, page?.total ?: 0)
            dialogBinding.rvComment.adapter = ReaderCommentAdapter(comments)
            dialogBinding.commentLoadingTip.setLoadingTip(if (comments.isEmpty()) LoadingTip.LoadStatus.Empty else LoadingTip.LoadStatus.Finish)
        }
        viewModel.commentsFailed.observe(this) { dialogBinding.commentLoadingTip.setLoadingTip(LoadingTip.LoadStatus.NetworkError) }
        dialog.setOnDismissListener {
            viewModel.commentPage.removeObservers(this)
            viewModel.commentsFailed.removeObservers(this)
        }
        dialog.show()
        // Kept so dismissDialog and onDestroy can close it.
        commentDialog = dialog
        viewModel.loadHotComments()
    }

    // ReaderViewCallback

    override fun setPageMargins(leftDp: Float, topDp: Float, rightDp: Float, bottomDp: Float, isPortrait: Boolean, applyAll: Boolean) {
        // dp to pixels by density, e.g. 16 dp at density 3 gives 48 px; toInt truncates the
        // fraction.
        val density = resources.displayMetrics.density
        content.pageView.setPadding((leftDp * density).toInt(), (topDp * density).toInt(), (rightDp * density).toInt(), (bottomDp * density).toInt())
    }

    override fun setTouchBlockType(touchBlockType: SlidingLayout.TouchBlockType) {
        binding.slidingLayout.touchBlockType = touchBlockType
    }

    override fun showVideoAd(entryPoint: RewardedAdManager.VideoEntryPoint) = showRewardVideo(entryPoint)

    override fun refreshBookmarks() {}

    /**
     * The progress bar is one-based: chapter index 0 of 10 shows 1 of 10.
     */
    override fun updateProgress(chapterIndex: Int, totalChapters: Int) {
        binding.menuProgress.max = totalChapters
        binding.menuProgress.progress = chapterIndex + 1
    }

    override fun nextPage() = onNextPage()

    override fun refreshPage() = slidingAdapter.render()

    override fun setFullScreen(enabled: Boolean, animated: Boolean) {
        // Without an insets controller nothing changes.
        val controller = WindowCompat.getInsetsController(window, window.decorView) ?: return
        if (enabled) controller.hide(WindowInsetsCompat.Type.systemBars()) else controller.show(WindowInsetsCompat.Type.systemBars())
    }

    override fun showMessage(message: String, longDuration: Boolean) {
        Toast.makeText(this, message, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    override fun getTitleView(): TextView = content.readerHeader.tvTips

    override fun getPageView(): ReaderPageView = content.pageView

    override fun getContentLayout(): ReaderContentLayout = content.root

    override fun dismissDialog() {
        // Cleared afterwards, so repeated calls do nothing.
        commentDialog?.dismiss()
        commentDialog = null
    }

    override fun showBrightnessPanel() {}

    override fun showSettings() {
        binding.panelSettings.visibility = View.VISIBLE
    }

    override fun hideSettings() {
        binding.panelSettings.visibility = View.GONE
    }

    override fun showChapterList() {
        hideMenu()
        AlertDialog.Builder(this)
            .setItems(viewModel.chapters.map { it.title }.toTypedArray()) { _, which -> viewModel.openChapter(which) }
            .show()
    }

    override fun hideMenu() {
        hideTopBar()
        hideBottomBar()
        hideAllPanels()
    }

    /**
     * The top bar alone decides whether the menu counts as shown; showTopBar and hideMenu move it
     * together with the bottom bar.
     */
    override fun isMenuShowing(): Boolean = binding.menuTop.visibility == View.VISIBLE

    override fun showMoreMenu() = showSettings()

    override fun hideMoreMenu() = hideSettings()

    override fun setAutoReading(enabled: Boolean) {}

    override fun stopReading() = finish()

    override fun setKeepScreenOn(keepOn: Boolean) {
        if (keepOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun showLoading() = binding.loadingTip.setLoadingTip(LoadingTip.LoadStatus.Loading)

    override fun hideLoading() = binding.loadingTip.setLoadingTip(LoadingTip.LoadStatus.Finish)

    override fun showRewardedVideo(entryPoint: RewardedAdManager.VideoEntryPoint) = showRewardVideo(entryPoint)

    // ReaderMenuCallback

    override fun showTitle(title: String) {
        binding.menuTitle.text = title
    }

    override fun setNavigationBarVisible(visible: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView) ?: return
        if (visible) controller.show(WindowInsetsCompat.Type.navigationBars()) else controller.hide(WindowInsetsCompat.Type.navigationBars())
    }

    override fun setLocked(isLocked: Boolean) {
        // Locking detaches the touch listener, so taps neither turn pages nor open the menu until
        // unlocked.
        binding.slidingLayout.onPageTouchListener = if (isLocked) null else this
    }

    override fun setAutoScrollEnabled(isEnabled: Boolean) {}

    override fun runAfterMenuHidden(action: (() -> Unit)?) {
        hideMenu()
        // The action runs at once, right after the views are hidden.
        action?.invoke()
    }

    override fun toggleBookmark(setChecked: Boolean, bookmark: MiBookMark?): Boolean = false

    override fun showTip(tip: String, isLongDuration: Boolean) = showMessage(tip, isLongDuration)

    override fun updateNightMode() {
        binding.menuNight.setText(if (CommonProvider.getThemeManager().isNightMode()) R.string.reader_day else R.string.reader_night)
    }

    override fun refreshMenu() {
        showTitle(viewModel.book?.bookName.orEmpty())
        setChapterProgress(viewModel.chapterIndex, viewModel.chapters.size)
        updateNightMode()
    }

    override fun setChapterProgress(currentChapter: Int, totalChapters: Int) = updateProgress(currentChapter, totalChapters)

    override fun showTopBar() {
        // Refreshed first so the title, progress and night label are current when the bars appear.
        refreshMenu()
        binding.menuTop.visibility = View.VISIBLE
        binding.menuBottom.visibility = View.VISIBLE
    }

    override fun setScreenOffTime(screenOffTime: ReadingInstance.ScreenOffTime, keepScreenOn: Boolean) =
        setKeepScreenOn(keepScreenOn || screenOffTime == ReadingInstance.ScreenOffTime.ALWAYS)

    override fun setVolumeKeyPaging(enabled: Boolean) {}

    override fun setTtsEnabled(enabled: Boolean) {
        binding.menuTts.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun setFullscreen(fullScreen: Boolean) = setFullScreen(fullScreen, false)

    override fun setPageProgress(currentPage: Int, firstPage: Int, lastPage: Int) {
        // Progress is relative to the first page: pages 10 to 30 with page 15 showing give max 20
        // and progress 5.
        binding.menuProgress.max = lastPage - firstPage
        binding.menuProgress.progress = currentPage - firstPage
    }

    override fun showBookmarkDialog() {}

    override fun showReadingSettings() = showSettings()

    override fun showFontPanel() = showSettings()

    override fun showTextSizeSetting() = showSettings()

    override fun showPageStyle() = showSettings()

    override fun showBrightnessDialog() {}

    override fun showChapterMenu() = showChapterList()

    override fun showCatalog() = showChapterList()

    override fun showLoadingView() = showLoading()

    override fun showProgressBar() = showLoading()

    override fun hideTopBar() {
        binding.menuTop.visibility = View.GONE
    }

    override fun hideDialogs() = dismissDialog()

    override fun dismissFloatingMenu() = hideMenu()

    override fun onBackClick(view: View?) = finish()

    override fun showTtsPanel() {
        binding.panelTts.visibility = View.VISIBLE
    }

    override fun hideBottomBar() {
        binding.menuBottom.visibility = View.GONE
    }

    override fun setAutoPageTurn(enabled: Boolean) {}

    override fun showEndOfChapter() = showTip(getString(R.string.reader_last_chapter), false)

    override fun onMoreItemClick(view: View) {}

    override fun setBrightnessMode(isAuto: Boolean, isDarkMode: Boolean) {}

    override fun hideAllPanels() {
        hideSettings()
        binding.panelTts.visibility = View.GONE
    }

    // ReaderSettingsCallback

    override fun hideFontPanel() = hideSettings()

    override fun showPageMode() = showSettings()

    override fun showLineSpacing() = showSettings()

    override fun showReadingProgress() = showSettings()

    override fun showBackground() = showSettings()

    override fun showTextColor() = showSettings()

    override fun showAutoScrollPanel() = showSettings()

    override fun showMoreSettings() = showSettings()

    override fun hideMoreSettings() = hideSettings()

    override fun setBoldText(enabled: Boolean) {
        ReadingInstance.getInstance().setBoldText(enabled)
        applyReadingSettings()
    }

    /**
     * One sp larger or smaller by direction; null goes back to the default size.
     */
    override fun setFontSize(direction: Int?) {
        val settings = ReadingInstance.getInstance()
        // Steps in whole sp, e.g. 18 + 1 = 19; a null direction restores 18. No bounds are applied
        // here.
        settings.setTextSize(if (direction == null) DEFAULT_TEXT_SIZE else settings.getTextSize() + direction)
        applyReadingSettings()
    }

    override fun showPageTurnStyle() = showSettings()

    /**
     * A tenth of a line more or less by direction; null goes back to the default spacing.
     */
    override fun setLineSpacing(direction: Int?) {
        val settings = ReadingInstance.getInstance()
        // Steps in tenths, e.g. 16 + 1 = 17, which applyReadingSettings passes on as 1.7; null
        // restores 16.
        settings.setLineSpacing(if (direction == null) DEFAULT_LINE_SPACING else settings.getLineSpacing() + direction)
        applyReadingSettings()
    }

    override fun hideAllSettings() = hideSettings()

    override fun onSettingsDismissed(postAction: (() -> Unit)?) {
        hideSettings()
        postAction?.invoke()
    }

    // ReaderHost

    override fun setTouchBlock(touchBlockType: SlidingLayout.TouchBlockType) = setTouchBlockType(touchBlockType)

    /**
     * Converts the ad's window coordinates into the sliding layout's own by subtracting its top:
     * an ad from 400 to 900 with the layout at 100 gives a block from 300 to 800. onPageShown
     * restores normal handling on the next text page.
     */
    override fun setAdY(y: Float, y2: Float) {
        val location = IntArray(2)
        binding.slidingLayout.getLocationInWindow(location)
        binding.slidingLayout.blockTop = y - location[1]
        binding.slidingLayout.blockBottom = y2 - location[1]
        setTouchBlockType(SlidingLayout.TouchBlockType.AD)
    }

    override fun showRewardVideo(entryPoint: RewardedAdManager.VideoEntryPoint) {
        // sessionId comes back as instanceId on the verify live data, which onInit filters on.
        RewardedAdManager.getInstance(this).showAd(this, entryPoint, viewModel.sessionId)
    }

    /**
     * The VIP offer sits on the account page.
     */
    override fun showVip(source: String, fromAd: Boolean) {
        // The event name is the source prefixed with VIP-.
        EventLogger.logAdEvent(this, "VIP-$source")
        startActivity(Intent(this, HomepageActivity::class.java).putExtra("intent_tab", HomepageActivity.FRAGMENT_ACCOUNT))
    }

    companion object {
        /**
         * Extra keys written by start and read back in loadBook and onDataLoaded.
         */
        const val EXTRA_SOURCE_NAME = "intent_source_name"
        const val EXTRA_SOURCE_ID = "intent_source_id"
        const val EXTRA_BOOK_NAME = "intent_book_name"
        const val EXTRA_COVER_URL = "intent_cover_url"
        const val EXTRA_CHAPTER_INDEX = "intent_chapter_index"
        const val EXTRA_CONTENT_POS = "intent_content_pos"
        const val EXTRA_READ_ALOUD = "intent_read_aloud"
        /**
         * Minutes, turned into seconds when the timer is set.
         */
        const val TTS_TIMER_MINUTES = 30
        /**
         * Default text size in sp.
         */
        const val DEFAULT_TEXT_SIZE = 18
        /**
         * Default line spacing in tenths.
         */
        const val DEFAULT_LINE_SPACING = 16

        /**
         * The reader on book at the chapter and the offset in its text; readAloud starts reading
         * it aloud there.
         */
        @JvmStatic
        fun start(context: Context, book: Book, chapterIndex: Int, contentPos: Int, readAloud: Boolean) {
            // A cover URL is sent only for a TYBook; any other Book sends null.
            val intent = Intent(context, ReadingActivity::class.java)
                .putExtra(EXTRA_SOURCE_NAME, book.sourceName)
                .putExtra(EXTRA_SOURCE_ID, book.sourceId)
                .putExtra(EXTRA_BOOK_NAME, book.bookName)
                .putExtra(EXTRA_COVER_URL, (book as? TYBook)?.coverUrl)
                .putExtra(EXTRA_CHAPTER_INDEX, chapterIndex)
                .putExtra(EXTRA_CONTENT_POS, contentPos)
                .putExtra(EXTRA_READ_ALOUD, readAloud)
            // A context that is not an Activity has no task to start into, so NEW_TASK is
            // required.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
