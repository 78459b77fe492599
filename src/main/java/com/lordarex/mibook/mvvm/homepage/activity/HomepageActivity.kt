/*
 * Hosts the app's five bottom tabs and turns incoming intents into tab switches, book openings or
 * web pages. Tab fragments are created on first use in switchFragment, cached in fragmentMap by
 * index and swapped with hide/show. showTab is the single entry for the tab bar, the view model's
 * fragmentSwitch flow, back handling and intent parsing. onInit starts the splash on a fresh
 * launch only, then wires observers and builds the tabs, which selects the mall tab. Launch
 * intents arrive through onStartInit and later ones through onNewIntent, and both go to
 * handleIntent.
 */
package com.lordarex.mibook.mvvm.homepage.activity

import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gyf.immersionbar.ImmersionBar
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.extensions.dpToPx
import com.lordarex.libmars.extensions.toDisplayText
import com.lordarex.libmars.utils.LogUtil
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.libmars.utils.tablayout.TabIndicatorBuilder
import com.lordarex.libmars.utils.tablayout.TabIndicatorHelper
import com.lordarex.libsupport.AppInfoUtils
import com.lordarex.libsupport.UriUtils
import com.lordarex.mibook.R
import com.lordarex.mibook.ad.util.AdTaskUtils
import com.lordarex.mibook.application.MiBookManager
import com.lordarex.mibook.databinding.ActivityHomeBinding
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.extensions.lifecycleScopeViewModel
import com.lordarex.mibook.extensions.showAlertDialog
import com.lordarex.mibook.lib.model.data.BookWrapper
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mibook.mvvm.appopen.manager.AppOpenSplash
import com.lordarex.mibook.mvvm.base.BaseMVVMActivity
import com.lordarex.mibook.mvvm.base.MiWebViewActivity
import com.lordarex.mibook.mvvm.homepage.fragment.BookRankMainFragment
import com.lordarex.mibook.mvvm.homepage.fragment.BookShelfMainFragment
import com.lordarex.mibook.mvvm.homepage.fragment.MissionCenterFragment
import com.lordarex.mibook.mvvm.homepage.fragment.QmAccountFragment
import com.lordarex.mibook.mvvm.homepage.fragment.YWBookMallMainFragment
import com.lordarex.mibook.mvvm.homepage.viewmodel.HomepageViewModel
import com.lordarex.mibook.mvvm.router.AppRouter
import com.lordarex.mibook.mvvm.ui.dilaog.showInitialBookDialog
import com.lordarex.mibook.mvvm.ui.dilaog.showRewardDialog
import com.lordarex.mibook.mvvm.ui.dilaog.showUpgradeDialog
import com.lordarex.mibook.utils.BookNavigator
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.event.AdEventInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomepageActivity : BaseMVVMActivity<ActivityHomeBinding, HomepageViewModel>() {

    override fun onViewReady() {
        // no-op
    }

    override fun onDataLoaded() {
        // no-op
    }

    override fun onLoadFailed() {
        // no-op
    }

    /**
     * Each index is a position in the titles list in initBottomTabs and a key in fragmentMap. The
     * "intent_tab" extra and the "tab" query parameter pass these same numbers.
     */
    companion object {
        const val FRAGMENT_MALL = 0
        const val FRAGMENT_RANK = 1
        const val FRAGMENT_SHELF = 2
        const val FRAGMENT_MISSION = 3
        const val FRAGMENT_ACCOUNT = 4
    }

    override val viewModel: HomepageViewModel by lifecycleScopeViewModel()

    /**
     * Fragment now shown. It stays null until the first switchFragment call, and showTab compares
     * against it to skip redundant switches.
     */
    private var currentFragment: Fragment? = null
    private var bottomIndicator: TabIndicatorHelper? = null
    /**
     * Holds one fragment per index, created on first visit. Entries are never removed, so
     * returning to a tab reuses the hidden instance and keeps its state.
     */
    private val fragmentMap = mutableMapOf<Int, Fragment>()

    private fun initListener() {
        // The checks run in order and stop at the first that handles the press: leave shelf edit
        // mode, let a back interceptor act, return to the mall tab, then ask the view model.
        // moveTaskToBack runs only when all of these pass, which sends the task to the background
        // rather than finishing it.
        onBackPressedDispatcher.addCallback(this) {
            if (!tryPopPendingPage() && !handleBackToHome() && !shouldExitToHome()
                && viewModel.handleBackPress(this@HomepageActivity)
            ) {
                moveTaskToBack(true)
            }
        }
        appViewModel?.initialBookLiveData()?.observe(this, Observer { initialBook ->
            initialBook?.let {
                // Clearing the value stops a later observation, for example after recreation, from
                // showing the same initial-book dialog again.
                appViewModel?.initialBookLiveData()?.value = null
                showInitialBookDialog(it)
            }
        })
        viewModel.upgradeInfo.observe(this, Observer { upgradeInfo ->
            showUpgradeDialog(upgradeInfo)
        })
        viewModel.errorResult.observe(this, Observer { errorResult ->
            if (errorResult?.obj != null) {
                if (errorResult.obj as Boolean) {
                    TipToastUtil.showToast(this, errorResult.errorMsg)
                }
            }
        })
        viewModel.activitiesLoaded.observe(this, Observer { isSuccess ->
            AppProvider.getMiMissionManager().showMissionTip(this, isSuccess == true, viewModel.sessionId)
        })
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and relaunched when it starts, so
            // fragment transactions are only committed while visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.fragmentSwitch.collect {
                        showTab(it)
                    }
                }
            }
        }
    }

    private fun initView() {
        initBottomTabs()
        ViewCompat.setOnApplyWindowInsetsListener(binding.llMagicIndicator) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

            // With a zero inset, the XML height and padding stay as they are. Example: 56dp at
            // density 3 is 168px, and a 48px inset gives height 216 with 48px bottom padding, so
            // the tabs keep 168px above the navigation bar.
            if (bottomInset > 0) {
                // Adjust height: 56dp + system navigation bar height
                v.updateLayoutParams {
                    height = 56.dpToPx() + bottomInset
                }

                v.setPadding(
                    v.paddingLeft,
                    v.paddingTop,
                    v.paddingRight,
                    bottomInset
                )
            }
            // Returning the insets unconsumed lets child views also receive them.
            insets
        }
        if (AppProvider.getMiOptionManager().getOptions().grayMode) {
            val paint = Paint()
            val matrix = ColorMatrix()
            // Saturation 0 maps every color to gray. Set as the paint of a hardware layer on the
            // root, it renders the whole view tree in grayscale.
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            paint.colorFilter = filter
            binding.root.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
    }

    override fun initData() {
        // A count of 0 means no earlier launch has been counted. The increment after it makes
        // initAccount(true) run on that launch only.
        if (CommonProvider.getAppStateManager().getLaunchCount() == 0) {
            AppProvider.getAccountManager().initAccount(true)
        }
        CommonProvider.getAppStateManager().increaseLaunchCount()
        appViewModel?.refreshAccountInfo(false)
        appViewModel?.loadAppConfig()
        viewModel.getActivitiesInfo()
        viewModel.checkUpgrade(false)
        checkStorage()
    }

    /**
     * Free bytes are available blocks times block size, checked against 50*1024*1024 = 52,428,800.
     * Example: 10,000 blocks of 4096 bytes gives 40,960,000, which is below the limit and shows
     * the dialog. Any exception, such as StatFs failing on the path, is only logged.
     */
    fun checkStorage() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val path = Environment.getExternalStorageDirectory().path
                val state = StatFs(path)
                val blockSize = state.blockSizeLong
                val availableBlocks = state.availableBlocksLong
                val available = availableBlocks * blockSize
                if (available < 50 * 1024 * 1024) {
                    this@HomepageActivity.showAlertDialog("剩余空间不足", "内部存储空间不足，App可能无法正常使用，请尽快清理。",
                        "知道了")
                }
            } catch (e: Exception) {
                LogUtil.printError(throwable = e)
            }
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setSwipeBackEnable(false)
        // A non-null bundle means the activity is being recreated, for example after rotation, so
        // the splash is shown once per fresh start.
        if (savedInstanceState == null) {
            AppOpenSplash(this, ActivityCompat.requireViewById<ViewGroup>(this, R.id.splash_container)).start()
        }
        initListener()
        initView()
    }

    fun initBottomTabs() {
        // Must be assigned before showTab runs, because showTab selects the tab through it.
        bottomIndicator = TabIndicatorHelper(binding.bottomMagicIndicator)
        TabIndicatorBuilder.setupTabs(
            context = this,
            magicIndicator = binding.bottomMagicIndicator,
            titles = listOf("书城", "榜单", "书架", "福利", "我的"),
            selectedScale = 1.0f,
            adjustMode = true,
            onItemSelected = { index ->
                val targetFragment = fragmentMap[index]
                if (currentFragment == null || currentFragment != targetFragment) {
                    showTab(index)
                } else if (currentFragment is BookShelfMainFragment) {
                    viewModel.emitBookshelfAction(HomepageViewModel.BOOKSHELF_ACTION_TAB_RESELECTED)
                } else if (currentFragment is YWBookMallMainFragment) {
                    viewModel.emitBookmallAction(HomepageViewModel.BOOKMALL_ACTION_TAB_RESELECTED)
                }
            }
        )
        // Builds and shows the mall fragment as the starting tab.
        showTab(FRAGMENT_MALL)
    }

    fun showTab(index: Int) {
        val targetFragment = fragmentMap[index]
        // Returns only when the tab is already shown. On the first call both sides are null, and
        // an unvisited index gives a null target, so both cases proceed to the switch.
        if (currentFragment != null && currentFragment == targetFragment) {
            return
        }
        // The indicator is updated here as well, so the tab bar matches switches that come from
        // intents or the view-model flow rather than from taps.
        bottomIndicator?.selectTab(index, false)
        switchFragment(index)
    }

    /**
     * From any tab other than the mall, a back press switches to the mall and is consumed. On the
     * mall tab it returns false so the back chain continues.
     */
    fun shouldExitToHome(): Boolean {
        val currentFragment = getCurrentFragment()
        if (currentFragment !is YWBookMallMainFragment) {
            showTab(FRAGMENT_MALL)
            return true
        }
        return false
    }

    fun switchFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // The previous fragment is hidden rather than removed, keeping its views and state for the
        // next visit.
        currentFragment?.let { transaction.hide(it) }
        var targetFragment = fragmentMap[index]
        if (targetFragment == null) {
            // An index outside 0..4 maps to null, so no fragment is added or shown for it.
            targetFragment = when (index) {
                FRAGMENT_MALL -> YWBookMallMainFragment()
                FRAGMENT_RANK -> BookRankMainFragment()
                FRAGMENT_SHELF -> BookShelfMainFragment()
                FRAGMENT_MISSION -> MissionCenterFragment()
                FRAGMENT_ACCOUNT -> QmAccountFragment()
                else -> null
            }
            targetFragment?.let {
                // For example, index 2 adds the shelf fragment under tag "nav_2".
                val tag = "nav_$index"
                transaction.add(R.id.fragment_container, it, tag)
                fragmentMap[index] = it
            }
        }
        targetFragment?.let {
            transaction.show(it)
            currentFragment = it
        }
        // The commit runs synchronously, so the fragment is attached before tracking and
        // fragmentSelected. It is also allowed after the state is saved, as when an intent arrives
        // in onNewIntent.
        transaction.commitNowAllowingStateLoss()
        trackTab(index)
        viewModel.fragmentSelected(index)
        // The mission tip is offered for the mall and account tabs, and the boolean is true only
        // for the account tab.
        if (index == FRAGMENT_MALL || index == FRAGMENT_ACCOUNT) {
            AppProvider.getMiMissionManager().showMissionTip(this, index == FRAGMENT_ACCOUNT, viewModel.sessionId)
        }
    }

    override fun applyStatusBarTheme() {
        val isDarkMode = AppProvider.getThemeManager().isNightMode()
        ImmersionBar.with(this).statusBarDarkFont(!isDarkMode).navigationBarDarkIcon(!isDarkMode).navigationBarColorInt(CommonProvider.getThemeManager().getNavigationBarColor(false), 0f).init()
    }

    fun recordEvent(event: String, tag: String?) {
        // A null or empty tag logs the event as is. Event "a" with tag "b" logs "a-b".
        val finalEvent = if (TextUtils.isEmpty(tag)) event else "${event}-$tag"
        EventLogger.logDeeplinkEvent(this, finalEvent)
    }

    fun trackTab(index: Int) {
        when (index) {
            FRAGMENT_MALL -> EventLogger.logBookMallEvent(this, "书城-展示")
            FRAGMENT_RANK -> {
                // Gender value 2 picks the first event name, and any other value picks the second.
                val rankEvent = if (AppProvider.getUserManager().getGender() == 2) {
                    "女频榜单-展示"
                } else {
                    "男频榜单-展示"
                }
                EventLogger.logRankEvent(this, rankEvent)
            }
            FRAGMENT_SHELF -> EventLogger.logBookShelfEvent(this, "书架-展示")
            FRAGMENT_MISSION -> EventLogger.logMissionEvent(this, "赚钱-展示")
            FRAGMENT_ACCOUNT -> EventLogger.logAccountEvent(this, "我的-展示")
        }
    }

    fun handleIntent(intent: Intent?) {
        // A pending restart takes priority: the app is restarted, this activity finishes and the
        // intent is dropped.
        if (CommonProvider.getPreferenceManager().isRestartRequired()) {
            AppRouter.restartApp(true)
            super.finish()
            return
        }
        if (intent == null) {
            return
        }
        val data: Uri? = intent.data
        if (data == null) {
            // A value of -1 means the extra is absent. When both extras are present, the tab
            // switch happens before the mall tid change.
            val tid = intent.getIntExtra("intent_tid", -1)
            val tab = intent.getIntExtra("intent_tab", -1)
            if (tab > -1) {
                showTab(tab)
            }
            if (tid > -1) {
                viewModel.switchBookmallTid(tid)
            }
            return
        }
        val scheme = data.scheme
        if (scheme == null || scheme.isEmpty()) {
            return
        }
        // Any scheme other than the app's own scheme or https, such as a file or content URI, is
        // treated as a local book to import.
        if (scheme != getString(R.string.scheme) && scheme != "https") {
            openLocalBook(data)
            return
        }
        // Parameters are checked in priority order: tab is applied and parsing continues, then
        // tid, sourceId or deeplink/url ends the handling. A non-numeric tab or tid is ignored by
        // toIntOrNull.
        val tab = data.getQueryParameter("tab")
        if (tab != null) {
            tab.toIntOrNull()?.let { showTab(it) }
        }
        val tid = data.getQueryParameter("tid")
        if (tid != null) {
            tid.toIntOrNull()?.let { viewModel.switchBookmallTid(it) }
            return
        }
        val sourceId = data.getQueryParameter("sourceId")
        if (sourceId != null) {
            val sourceName = data.getQueryParameter("sourceName")
            val recommendId = data.getQueryParameter("recommendId")
            val goReading = data.getQueryParameter("goReading")
            // String.toBoolean gives true only for "true" in any case, and a missing parameter
            // gives false.
            val join = goReading?.toBoolean() ?: false
            BookNavigator.openSourceBook(this, sourceId, sourceName, recommendId, "Deeplink导入", join) {
                // Tells the shelf that a book was added so it can refresh.
                viewModel.emitBookshelfAction(HomepageViewModel.BOOKSHELF_ACTION_BOOK_ADDED)
            }
            return
        }
        val deeplink = data.getQueryParameter("deeplink")
        val src = data.getQueryParameter("url")
        val stag = data.getQueryParameter("stag")
        // Prefix for the logged event names: the version tag and device tag joined by "-",
        // followed by "-url" or "-deeplink".
        val tag = AppInfoUtils.getVersionTag() + "-" + CommonProvider.getPreferenceManager().getDeviceTag()
        if (deeplink.isNullOrEmpty()) {
            if (!src.isNullOrEmpty()) {
                recordEvent("$tag-url", stag)
                // A url containing "sslocal" only shows a toast, and any other url opens in the
                // in-app web view.
                if (src.contains("sslocal")) {
                    TipToastUtil.showToast(this, "不支持的类型")
                } else {
                    MiWebViewActivity.startWebViewActivity(this, src)
                }
            }
            return
        }
        // When the deeplink cannot be opened, the url parameter is used as a fallback if present.
        if (AdTaskUtils.canOpenDeeplink(this, deeplink)) {
            recordEvent("$tag-deeplink", stag)
            AdTaskUtils.openDeeplink(this, deeplink, "", "", true)
            return
        }
        if (!src.isNullOrEmpty()) {
            recordEvent("$tag-url", stag)
            MiWebViewActivity.startWebViewActivity(this, src)
        }
    }

    fun openLocalBook(data: Uri?) {
        EventLogger.logLocalFileEvent(this, data?.path)
        TipToastUtil.showLoading(this, "正在加载文件...".toDisplayText())
        // Switches to the shelf before loading, so it is the visible tab while the file loads and
        // when reading starts.
        showTab(FRAGMENT_SHELF)
        val localPath = UriUtils.getPath(this, data)
        AppProvider.getMiBookManager().loadLocalBook(
            this,
            localPath,
            false,
            object : MiBookManager.LocalBookListener {
                override fun onError(message: String?) {
                    TipToastUtil.dismissLoading()
                    TipToastUtil.showToast(this@HomepageActivity, "加载失败")
                }

                override fun onSuccess(bookWrapper: BookWrapper?) {
                    TipToastUtil.dismissLoading()
                    TipToastUtil.showToast(this@HomepageActivity, "加载成功".toDisplayText())
                    // On success with no book, only the toast is shown.
                    bookWrapper?.book?.let {
                        BookNavigator.startReading(this@HomepageActivity, it)
                    }
                }
            }
        )
    }

    override fun onStartInit() {
        super.onStartInit()
        // Handles the intent that launched the activity, while onNewIntent handles intents
        // delivered to an existing instance.
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup errors are swallowed so onDestroy cannot throw.
        try {
            AppProvider.getMiBookManager().getBookLoader().release()
            appViewModel?.initialBookLiveData()?.removeObservers(this)
            val sdkImpl = MixAdSdkImpl.getInstance()
            sdkImpl?.destroy()
        } catch (_: Exception) {
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AdEventInstance.onRequestPermissionResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        appViewModel?.let { appViewModel ->
            val extraCoins = appViewModel.readingRewardCoins()
            // Coins must exceed 10: 10 shows nothing and 11 shows the dialog. The count is reset
            // to 0 afterward so the next resume does not repeat it.
            if (extraCoins > 10) {
                showRewardDialog("恭喜获得阅读奖励".toDisplayText(), appViewModel.readingRewardCoins())
                appViewModel.updateReadingRewardCoins(0)
            }
        }
    }


    fun handleBackToHome(): Boolean {
        if (viewModel.hasBackInterceptor()) {
            // When an interceptor is registered, event 1 is posted to it and the back press is
            // consumed.
            viewModel.postBackEvent(1)
            return true
        }
        return false
    }

    fun tryPopPendingPage(): Boolean {
        if (viewModel.isBookShelfEditing()) {
            // In shelf edit mode, a back press leaves edit mode instead of navigating.
            viewModel.emitBookshelfAction(HomepageViewModel.BOOKSHELF_ACTION_EXIT_EDITING)
            return true
        }
        return false
    }

    fun onSearchClick(view: View?) {
        val sex = AppProvider.getUserManager().getGender()
        val event = (if (sex == 2) "女频" else "男频") + "搜索"
        EventLogger.logBookMallEvent(this, event)
        // The view's tag is used as the search keyword when it is a String; otherwise an empty
        // string is passed.
        AppRouter.startSearch(view?.tag as? String ?: "")
    }

    fun getCurrentFragment(): Fragment? = currentFragment
}
