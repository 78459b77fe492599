/*
 * Holds the state and event channels shared by the home screen and its tab pages, and runs a few
 * startup requests. UI callers invoke emit, switch and set methods, and each one launches a
 * coroutine that pushes a value into a shared flow collected by the tab fragments. Results of
 * network requests (upgrade info, activity list, errors) go out through single-use live events
 * posted from the request block. It also handles the double-press-to-exit timing and starts the ad
 * SDK once per process through the application scope, after checking ad mode and remote options.
 */
package com.lordarex.mibook.mvvm.homepage.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.lordarex.libcomm.parser.ErrorResult
import com.lordarex.libmars.R
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.coroutine.AppScope
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.mibook.data.UpgradeInfo
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.account.response.TYActivityList
import com.lordarex.mibook.mvvm.base.BaseViewModel
import com.lordarex.mibook.mvvm.base.SingleLiveEvent
import com.lordarex.mibook.mvvm.homepage.repository.HomepageRepository
import com.lordarex.mibook.mvvm.net.util.NetTimeUtils
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.velrilio.sdk.WMAdConfig
import com.velrilio.sdk.WMCustomController
import com.velrilio.sdk.WMNetworkConfig
import com.velrilio.sdk.WindMillAd
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class HomepageViewModel : BaseViewModel<HomepageRepository>() {

    /**
     * Action codes are only meaningful within the flow they are sent on, so equal values such as
     * BOOKMALL_ACTION_TAB_RESELECTED and BOOKMALL_MAIN_ACTION_0 (both 0) do not clash.
     */
    companion object {
        const val READING_RECORD_ACTION_SHOW_RECORDS = 1

        const val BOOKMALL_ACTION_TAB_RESELECTED = 0
        const val BOOKMALL_MAIN_ACTION_0 = 0

        const val BOOKSHELF_ACTION_TAB_RESELECTED = 0
        const val BOOKSHELF_ACTION_1 = 1
        const val BOOKSHELF_ACTION_2 = 2
        const val BOOKSHELF_ACTION_3 = 3
        const val BOOKSHELF_ACTION_4 = 4
        const val BOOKSHELF_ACTION_BOOK_ADDED = 5
        const val BOOKSHELF_ACTION_6 = 6
        const val BOOKSHELF_ACTION_EXIT_EDITING = 7

        const val READING_RECORD_ACTION_0 = 0
        const val FRAGMENT_INDEX_0 = 0
        const val FRAGMENT_INDEX_1 = 1
        const val FRAGMENT_INDEX_2 = 2
        const val FRAGMENT_INDEX_3 = 3
        const val FRAGMENT_INDEX_4 = 4
    }
    /**
     * Stays null until setCType is called, so both isCType checks return false before then.
     */
    private var cType: Int? = null
    /**
     * Deadline in ms until which a second back press exits; starting at -1 makes the first press
     * always show the hint.
     */
    private var lastBackPressTime = -1L
    private val _upgradeInfo = SingleLiveEvent<UpgradeInfo>()
    val upgradeInfo: SingleLiveEvent<UpgradeInfo> = _upgradeInfo
    private val _errorResult = SingleLiveEvent<ErrorResult>()
    val errorResult: SingleLiveEvent<ErrorResult> = _errorResult
    private val _activitiesLoaded = SingleLiveEvent<Boolean>()
    val activitiesLoaded: SingleLiveEvent<Boolean> = _activitiesLoaded
    /**
     * These flows have no replay or buffer, so a value emitted while nobody collects is dropped,
     * and emit suspends until current collectors take it; that is why every emitter launches a
     * coroutine instead of calling emit directly.
     */
    private val _fragmentSwitch = MutableSharedFlow<Int>()
    val fragmentSwitch: SharedFlow<Int> = _fragmentSwitch.asSharedFlow()
    private val _fragmentSelected = MutableSharedFlow<Int>()
    val fragmentSelected: SharedFlow<Int> = _fragmentSelected.asSharedFlow()
    private val _bookshelfScrollable = MutableSharedFlow<Boolean>()
    val bookshelfScrollable: SharedFlow<Boolean> = _bookshelfScrollable.asSharedFlow()
    private val _bookshelfAction = MutableSharedFlow<Int>()
    val bookshelfAction: SharedFlow<Int> = _bookshelfAction.asSharedFlow()
    /**
     * Replay of 1 keeps the last reload request, so a bookshelf page that starts collecting later
     * still receives it.
     */
    private val _bookshelfLoadBookWrappers = MutableSharedFlow<Unit>(replay = 1)
    val bookshelfLoadBookWrappers: SharedFlow<Unit> = _bookshelfLoadBookWrappers.asSharedFlow()
    private val _readingRecordAction = MutableSharedFlow<Int>()
    val readingRecordAction: SharedFlow<Int> = _readingRecordAction.asSharedFlow()
    private val _bookmallAction = MutableSharedFlow<Int>()
    val bookmallAction: SharedFlow<Int> = _bookmallAction.asSharedFlow()
    private val _menuIcon = MutableSharedFlow<MenuIcon>()
    val menuIcon: SharedFlow<MenuIcon> = _menuIcon.asSharedFlow()
    private val _bookmallMainAction = MutableSharedFlow<Int>()
    val bookmallMainAction: SharedFlow<Int> = _bookmallMainAction.asSharedFlow()
    private val _bookmallTid = MutableSharedFlow<Int>()
    val bookmallTid: SharedFlow<Int> = _bookmallTid.asSharedFlow()
    /**
     * Also replays its last Unit, so a page subscribing after reloadCType was called still
     * reloads.
     */
    private val _reloadCType = MutableSharedFlow<Unit>(replay = 1)
    val reloadCType: SharedFlow<Unit> = _reloadCType.asSharedFlow()
    private var bookShelfEditing = false

    /**
     * A new random id is made for each ViewModel instance; it is a var, so callers may replace it.
     */
    var sessionId = UUID.randomUUID().toString()

    /**
     * 处理返回按钮按下的事件
     * @param context Context对象，用于显示Toast
     * @return Boolean类型，如果返回true表示需要关闭该Activity，否则继续执行其他操作
     */
    fun handleBackPress(context: Context): Boolean {
        // Example: a press at t=10000 sets the deadline to 13000 and returns false; a press at
        // 12000 sees 13000 > 12000 and returns true, while a press at 14000 misses it and moves
        // the deadline to 17000.
        val needFinish = lastBackPressTime > NetTimeUtils.currentTimeMillis()
        if (!needFinish) {
            // The deadline is not cleared after a finishing press, so a further press inside the
            // same window also returns true.
            lastBackPressTime = NetTimeUtils.currentTimeMillis() + 3000L
            TipToastUtil.showToast(context, context.getString(R.string.one_more_click_to_exit))
        }
        return needFinish
    }

    /**
     * 检查是否有升级
     */
    fun checkUpgrade(isManual: Boolean) {
        // When upgrades are switched off by app config, no request is made and observers get a
        // code -1 error result instead.
        if (CommonProvider.getAppConfigManager().isUpgradeDisabled()) {
            val errorResult = ErrorResult(-1, "您已经是最新版本")
            // The manual flag rides on obj in every error path, so observers can respond
            // differently to user-started and automatic checks.
            errorResult.obj = isManual
            _errorResult.postValue(errorResult)
            return
        }
        // The third argument to launchRequest is false here, unlike getActivitiesInfo, which
        // relies on its default.
        launchRequest({
            val upgradeInfo = repository.getUpgradeInfo(isManual)
            // A null result posts nothing on either live event, so observers hear nothing for that
            // check.
            if (upgradeInfo != null) {
                upgradeInfo.manual = isManual
                _upgradeInfo.postValue(upgradeInfo)
            }
        }, { error ->
            error.obj = isManual
            _errorResult.postValue(error)
        }, false)
    }

    /**
     * Each emitter in this group forwards its argument unchanged on its own flow; order between
     * separate calls follows coroutine scheduling.
     */
    fun emitBookmallAction(action: Int) {
        viewModelScope.launch {
            _bookmallAction.emit(action)
        }
    }

    fun emitBookmallMainAction(action: Int) {
        viewModelScope.launch {
            _bookmallMainAction.emit(action)
        }
    }

    fun emitBookshelfAction(action: Int) {
        viewModelScope.launch {
            _bookshelfAction.emit(action)
        }
    }

    fun emitBookshelfLoadBookWrappers() {
        viewModelScope.launch {
            _bookshelfLoadBookWrappers.emit(Unit)
        }
    }

    fun emitReadingRecordAction(action: Int) {
        viewModelScope.launch {
            _readingRecordAction.emit(action)
        }
    }

    fun fragmentSelected(itemId: Int) {
        viewModelScope.launch {
            _fragmentSelected.emit(itemId)
        }
    }

    /**
     * Posts true after any successful request, even when the list is null or empty, and false only
     * from the error block.
     */
    fun getActivitiesInfo() {
        launchRequest({
            val activitiesInfo: TYActivityList? = repository.getActivitiesInfo()
            // An empty or missing list leaves the mission manager's existing activity list
            // untouched rather than clearing it.
            if (activitiesInfo != null && !activitiesInfo.activityList.isNullOrEmpty()) {
                AppProvider.getMiMissionManager().updateActivityList(activitiesInfo.activityList)
            }
            _activitiesLoaded.postValue(true)
        }, {
            _activitiesLoaded.postValue(false)
        })
    }

    /**
     * Set before the SDK call and never reset, so a failed initialization is not retried in this
     * ViewModel.
     */
    private var toBidInitStarted = false

    fun initialToBidSdk(context: Context) {
        // Ad mode 2 skips the ad SDK entirely, before any coroutine is started.
        if (MixAdSdkImpl.getAdMode() == 2) {
            return
        }
        // Runs on the application scope, so initialization continues even if this ViewModel is
        // cleared.
        AppScope.launch {
            // Waits once for 3 s if remote options are not ready, then reads them whatever state
            // they are in.
            if (!AppProvider.getMiOptionManager().isConfigReady()) {
                delay(3000L)
            }

            // 判断是否初始化toBid
            if (!AppProvider.getMiOptionManager().getOptions().initialToBidSDk) {
                return@launch
            }

            // 确保只初始化一次
            if (toBidInitStarted) {
                return@launch
            }

            // Set only after the option check, so a disabled option leaves later calls free to try
            // again.
            toBidInitStarted = true

            try {
                val toBidSdk = WindMillAd.sharedAds()
                // Privacy mode is read once here; the permission callbacks below keep this value
                // for the life of the config.
                val isPrivate = MixAdSdkImpl.getHeyZapConfig().isPrivacyMode()

                val config = WMAdConfig.Builder()
                    .customController(object : WMCustomController() {
                        override fun getDevOaid(): String {
                            return MixAdSdkImpl.getHeyZapConfig().oaid
                        }


                        override fun getMacAddress(): String {
                            return MixAdSdkImpl.getHeyZapConfig().macAddress
                        }

                        override fun getDevImei(): String {
                            return MixAdSdkImpl.getHeyZapConfig().imei
                        }

                        override fun getAndroidId(): String {
                            return MixAdSdkImpl.getHeyZapConfig().androidId
                        }

                        // Phone state access is refused in every mode; the other capability checks
                        // below are refused only in privacy mode.
                        override fun isCanUsePhoneState(): Boolean {
                            return false
                        }

                        override fun isCanUseAppList(): Boolean {
                            // Device identifiers above are still supplied from the ad config in
                            // both modes; only these capability checks depend on privacy mode.
                            return !isPrivate
                        }

                        override fun isCanUseWifiState(): Boolean {
                            return !isPrivate
                        }

                        override fun isCanUsePermissionRecordAudio(): Boolean {
                            return !isPrivate
                        }

                        override fun isCanUseWriteExternal(): Boolean {
                            return !isPrivate
                        }

                        override fun isCanUseAndroidId(): Boolean {
                            return !isPrivate
                        }

                        override fun isCanUseLocation(): Boolean {
                            return !isPrivate
                        }

                        override fun isCanUseMacAddress(): Boolean {
                            return !isPrivate
                        }

                    }).build()
                // The network config is set before startWithAppId so it is in place when the SDK
                // starts.
                toBidSdk.setInitNetworkConfig(
                    WMNetworkConfig.Builder().build()
                )
                // Success and failure are only logged; nothing in this ViewModel records the
                // outcome.
                toBidSdk.startWithAppId(
                    context, "YOUR_TOBID_APP_ID", config,
                    object : WindMillAd.WindMillAdInitListener {
                        override fun onInitSuccess() {
                            AdLogger.debug(
                                message = { "ToBid Sdk initialized" })
                        }

                        override fun onInitFailed(code: Int, msg: String?) {
                            AdLogger.debug(
                                message = { "ToBid Sdk failed to initialize with error: ${msg}" })
                        }
                    }
                )
            } catch (e: Exception) {
                // Exceptions thrown synchronously by SDK setup are logged and swallowed so they do
                // not reach the application scope.
                AdLogger.debug(
                    message = { "ToBid Sdk failed to initialize with error: ${e.message}" })
            }

        }
    }

    /**
     * Both type checks compare against the value last given to setCType.
     */
    fun isCType6(): Boolean {
        return cType != null && cType == 6
    }
    fun isCType0(): Boolean {
        return cType != null && cType == 0
    }

    /**
     * Tells collectors to reload; it does not change cType itself.
     */
    fun reloadCType() {
        viewModelScope.launch {
            _reloadCType.emit(Unit)
        }
    }

    /**
     * Plain field write with no event; call reloadCType to make pages react.
     */
    fun setCType(cType: Int) {
        this.cType = cType
    }

    fun setBookshelfScrollable(scrollable: Boolean) {
        viewModelScope.launch {
            _bookshelfScrollable.emit(scrollable)
        }
    }

    /**
     * Sends the tid to the book mall page, whose collectors switch to it.
     */
    fun switchBookmallTid(tid: Int) {
        viewModelScope.launch {
            _bookmallTid.emit(tid)
        }
    }

    /**
     * The index is sent as given with no range check; the FRAGMENT_INDEX constants cover 0 to 4.
     */
    fun switchFragment(index: Int) {
        viewModelScope.launch {
            _fragmentSwitch.emit(index)
        }
    }

    /**
     * Each call emits, even if the icon and title match the previous one.
     */
    fun updateBookmallMenuIcon(menuIcon: MenuIcon) {
        viewModelScope.launch {
            _menuIcon.emit(menuIcon)
        }
    }

    /**
     * No tab page handles back itself, so back presses are never intercepted.
     */
    fun hasBackInterceptor(): Boolean = false

    fun postBackEvent(action: Int) {
    }

    /**
     * Editing state lives here so it survives fragment recreation while the ViewModel lives.
     */
    fun isBookShelfEditing(): Boolean = bookShelfEditing

    fun setBookShelfEditing(editing: Boolean) {
        bookShelfEditing = editing
    }

    /**
     * Carries the icon value and title sent on menuIcon; it has no equals override, so instances
     * compare by identity.
     */
    class MenuIcon(val icon: Int, val title: String)
}
