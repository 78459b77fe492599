/*
 * Runs the book mall home screen. It builds one YWBookMallFragment per configured tab, rotates a
 * cached queue of search tips, and runs the bookrack initialization that may surface a promoted
 * book. initBookShelf decides from the bookrack state and shelf history whether to fetch initial
 * books. Every path through it ends in emitPromoteBook, which marks readiness, publishes a book or
 * null on promoteBookFlow, and hands off to tryPromoteBook. tryPromoteBook polls only when nothing
 * was published and the stored state is 2.
 */
package com.lordarex.mibook.mvvm.homepage.viewmodel

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libsupport.SharedPreferencesUtils
import com.lordarex.mibook.data.BookMallTab
import com.lordarex.mibook.data.TYInitialBook
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mibook.mvvm.base.BaseViewModel
import com.lordarex.mibook.mvvm.bookmall.fragment.YWBookMallFragment
import com.lordarex.mibook.mvvm.bookmall.searchtip.SearchTipCache
import com.lordarex.mibook.mvvm.net.util.NetTimeUtils
import com.lordarex.mibook.mvvm.ui.adapter.ViewPager2Adapter
import com.lordarex.mibook.mvvm.yuewen.repository.BookmallMainRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.ArrayList
import java.util.Collections

class BookmallMainViewModel : BaseViewModel<BookmallMainRepository>() {
    /**
     * Set only by emitPromoteBook, so isInitBookShelfReady turns true once any initBookShelf
     * outcome, including an error, has been published.
     */
    private var ready = false

    var currentSearchTip: String? = null
    var tabs: List<BookMallTab> = listOf()
    /**
     * Holds fragments in the same order as tabs until reorderFragmentsByUserPreference swaps two
     * entries.
     */
    var fragments: MutableList<Fragment> = ArrayList()

    // 首次初始化书架的时间
    private var initTime: Long = -1

    /**
     * With no replay or buffer, a book emitted while no collector is subscribed is dropped rather
     * than delivered later.
     */
    private val mutablePromoteBookFlow = MutableSharedFlow<TYInitialBook?>()
    val promoteBookFlow: SharedFlow<TYInitialBook?> = mutablePromoteBookFlow.asSharedFlow()

    private val mutableTipsFlow = MutableSharedFlow<Unit>()
    val tipsFlow: SharedFlow<Unit> = mutableTipsFlow.asSharedFlow()

    private var searchTips: MutableList<String> = ArrayList()
    /**
     * The cache is created on first access, which is the getAll call in init.
     */
    private val searchTipHelperLazy = lazy { createSearchTipCache() }
    private val searchTipCache get() = searchTipHelperLazy.value

    companion object {
        const val INITIALED_TIME_KEY = "BOOKRACK_INITIALED_TIME"
    }

    init {
        tabs = AppProvider.getMiOptionManager().getBookMallTabs()
        fragments.addAll(tabs.map { YWBookMallFragment.newInstance(it.tid) })
        searchTips = searchTipCache.getAll()
    }

    private fun createSearchTipCache(): SearchTipCache {
        return SearchTipCache()
    }

    /**
     * An empty queue leaves currentSearchTip unchanged and only starts a fetch. Otherwise it pops
     * the head and persists the rest; for example, [a, b, c] yields current a and saves [b, c].
     */
    fun advanceSearchTip() {
        if (searchTips.isEmpty()) {
            // 拉取新的搜索推荐
            fetchSearchTips()
            return
        }
        // 取出第一个作为当前搜索提示，并保存剩余的
        currentSearchTip = searchTips.removeAt(0)
        searchTipCache.save(searchTips)
    }

    fun fetchSearchTips() {
        // Replaces the whole queue, and a null result empties it. Errors are swallowed, so the
        // queue and cache keep their previous contents. tipsFlow only signals; currentSearchTip is
        // set later by advanceSearchTip.
        launchRequest(block = {
            val tips = repository.getSearchTips(0, 50)
            searchTips.clear()
            searchTips.addAll(tips ?: emptyList())
            searchTipCache.save(searchTips)
            mutableTipsFlow.emit(Unit)
        }, onError = { })
    }

    // 尝试初始化书架
    fun initBookShelf(activity: FragmentActivity?) {
        // State 0 counts as continuous. If the state is not 0 and the shelf has books or a recent
        // init time, null is published without any fetch. Otherwise state 0 is moved to 2 before
        // fetching. The fall-through and onError paths publish null with firstLoading false, so a
        // retry begins after 15 s.
        launchRequest(block = {
            val continuous = CommonProvider.getAppConfigManager().getBookrackState() == 0
            val shouldInit = shouldInitBookShelf(activity)
            if (!continuous && shouldInit) {
                emitPromoteBook(activity, null, true)
                return@launchRequest
            }
            // 满足进入条件之一时，才置为加载
            if (continuous) applyBookrackState(2)
            val list = repository.getInitialBooks(continuous)
            recordInitTime(activity)
            if (list == null) {
                // recordInitTime has already run at this point, so a failed fetch still stores the
                // init time.
                emitPromoteBook(activity, null, true)
                return@launchRequest
            }
            if (!continuous) {
                // In non-continuous mode the books are only added to the shelf and no promote
                // match is attempted.
                AppProvider.getMiBookManager().addInitialBooks(activity, list.bookList, false)
                emitPromoteBook(activity, null, true)
                return@launchRequest
            }

            EventLogger.logEvent(activity, "投放引流-初始化")
            // 首次引流，有书直接获取匹配
            val book = AppProvider.getMiBookManager().matchInitialBook(activity, list.bookList)
            if (book != null) {
                EventLogger.logEvent(activity, "投放引流-初始化匹配")
                // State 1 is stored before emitting, and the non-null book makes the chained
                // tryPromoteBook return at once.
                applyBookrackState(1)
                emitPromoteBook(activity, book, true)
                return@launchRequest
            }
            emitPromoteBook(activity, null, false)
        }, onError = {
            emitPromoteBook(activity, null, false)
        })
    }

    fun isInitBookShelfReady(): Boolean {
        return ready
    }

    /**
     * Returns true whenever the shelf has books. Otherwise initTime's -1 sentinel triggers a
     * single read of the stored time, defaulting to 0, and isRecent decides.
     */
    private fun shouldInitBookShelf(context: Context?): Boolean {
        if (AppProvider.getMiBookManager()
                .hasBooks(context)
        ) {
            return true
        }
        if (initTime == -1L) {
            initTime = SharedPreferencesUtils.getLong(CommonProvider.getAppContext(), INITIALED_TIME_KEY, 0L)
        }
        return CommonProvider.getAppStateManager()
            .isRecent(initTime)
    }

    /**
     * 根据用户偏好调整Fragment顺序
     * 返回true表示顺序已调整，false表示未调整
     */
    fun reorderFragmentsByUserPreference(adapter: ViewPager2Adapter?): Boolean {
        // 从UserManager获取用户偏好的性别和兴趣
        val userGenderTid = AppProvider.getUserManager().getGenderTid()
        val userInterestTid = AppProvider.getUserManager().getInterestTid()
        // 查找兴趣和性别对应的Fragment位置
        var genderIndex: Int? = null
        var interestIndex: Int? = null
        // 遍历fragments找到对应的Fragment
        for ((index, fragment) in fragments.withIndex()) {
            if (fragment is YWBookMallFragment) {
                val tid = fragment.viewModel.tid
                // Because of the else-if, a tab whose tid matches both preferences counts only as
                // the gender tab.
                if (tid == userGenderTid && genderIndex == null) {
                    genderIndex = index
                } else if (tid == userInterestTid && interestIndex == null) {
                    interestIndex = index
                }
            }

            // 如果找到了兴趣和性别，则跳出
            if (genderIndex != null && interestIndex != null) {
                // Stops at the first match of each, so later duplicates are ignored.
                break
            }
        }
        // 如果找到了兴趣和性别，且兴趣在性别前面，则交换它们的位置
        if (genderIndex != null && interestIndex != null && interestIndex!! < genderIndex!!) {
            // 交换Fragment位置
            Collections.swap(fragments, genderIndex!!, interestIndex!!)
            // 刷新数据
            (fragments.getOrNull(genderIndex!!) as? YWBookMallFragment)?.refreshData()
            // 通知Adapter更新
            adapter?.notifyItemChanged(genderIndex!!)
            adapter?.notifyItemChanged(interestIndex!!)
            return true
        }
        return false
    }

    // 记录初始化时间
    private fun recordInitTime(context: Context?) {
        // Updates the in-memory copy so a later shouldInitBookShelf in the same process skips the
        // preferences read.
        initTime = NetTimeUtils.currentTimeMillis()
        SharedPreferencesUtils.putLong(CommonProvider.getAppContext(), INITIALED_TIME_KEY, NetTimeUtils.currentTimeMillis())
    }

    /**
     * 更新书架初始化状态
     */
    private fun applyBookrackState(state: Int) {
        CommonProvider.getAppConfigManager().setBookrackState(state)
        // Only state 1 (a matched book) starts third-party services; other states are just stored.
        if (state == 1) {
            AppProvider.getThirdPartyInitializer().initAppServices()
        }
    }

    /**
     * 获取引导书
     */
    fun tryPromoteBook(activity: FragmentActivity?, book: TYInitialBook? = null, immediately: Boolean) {
        // A published book or any state other than 2 ends the promote attempt.
        if (book != null) return
        if (CommonProvider.getAppConfigManager().getBookrackState() != 2) return
        // Waits 100 ms (immediately) or 15 s, then 60 s, then 180 s, fetching after each wait and
        // stopping at the first match. Example: two misses then a hit gives cnt 2 and logs success
        // 3.
        launchRequest(block = {
            // 一分钟、三分钟
            val delays = listOf(
                if (immediately) 100L else 15_000L,
                60_000L, 180_000L
            )
            var cnt = 0
            val bookPool = delays.firstNotNullOfOrNull {
                delay(it)
                // Exceptions become null, so they count as a failed attempt rather than reaching
                // onError.
                val matched = try {
                    val resp = repository.getPromoteBooks(0)
                    if (resp.isNullOrEmpty()) {
                        null
                    } else AppProvider.getMiBookManager().matchPromoteBook(activity, resp)
                } catch (_: Exception) {
                    null
                }
                if (matched == null) {
                    cnt++
                    EventLogger.logEvent(activity, "投放引流-重试匹配-$cnt-失败")
                }
                matched
            }
            if (bookPool == null) {
                // All three attempts missed, so state 3 is stored and nothing is published.
                applyBookrackState(3)
                return@launchRequest
            }

            EventLogger.logEvent(activity, "投放引流-重试匹配-${cnt + 1}-成功")
            applyBookrackState(1)
            if (bookPool.sourceString != AppProvider.getMiBookManager().getCurrentSourceString()) {
                emitPromoteBook(activity, bookPool, true)
            }
        }, onError = { })
    }

    /**
     * Sets ready first, then emits, which suspends until active collectors take the value, then
     * chains into tryPromoteBook.
     */
    private suspend fun emitPromoteBook(
        activity: FragmentActivity?,
        book: TYInitialBook? = null,
        firstLoading: Boolean = true
    ) {
        ready = true
        mutablePromoteBookFlow.emit(book)
        tryPromoteBook(activity, book, firstLoading)
    }
}
