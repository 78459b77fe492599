package com.lordarex.mibook.di.manager

import android.content.Context
import com.google.gson.Gson
import com.lordarex.libsupport.SharedPreferencesUtils
import com.lordarex.mibook.data.BookMallTab
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The options the server sends; the last ones received are kept for the next start.
 */
@Singleton
class MiOptionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private var options: MiOptions? = null
    private var configReady = false

    fun getOptions(): MiOptions {
        return options ?: (SharedPreferencesUtils.getString(context, OPTIONS_KEY)
            ?.let { Gson().fromJson(it, MiOptions::class.java) } ?: MiOptions()).also { options = it }
    }

    /**
     * True once this start has received the server's options.
     */
    fun isConfigReady(): Boolean = configReady

    fun getBookMallTabs(): List<BookMallTab> = getOptions().bookMallTabs

    fun getAdConfig(): AdConfig = getOptions().adConfig

    val readerConfig: ReaderConfig
        get() = getOptions().readerConfig

    /**
     * Minutes without ads that a rewarded video in the reader gives; more while a reward is due.
     */
    fun getVideoAdMinutes(videoReward: Boolean): Int =
        if (videoReward) readerConfig.rewardVideoAdMinutes else readerConfig.videoAdMinutes

    fun updateOptions(newOptions: MiOptions) {
        options = newOptions
        configReady = true
        SharedPreferencesUtils.putString(context, OPTIONS_KEY, Gson().toJson(newOptions))
    }

    companion object {
        const val OPTIONS_KEY = "pref_mi_options"
    }
}

/**
 * uiMode 0 shows only plain channels, up to 2 shows books as cards, above 2 as rows.
 */
class MiOptions(
    val grayMode: Boolean = false,
    val initialToBidSDk: Boolean = false,
    val uiMode: Int = 3,
    val bookMallTabs: List<BookMallTab> = listOf(
        BookMallTab().apply { name = "男生"; tid = 1 },
        BookMallTab().apply { name = "女生"; tid = 2 }
    ),
    val adConfig: AdConfig = AdConfig(),
    val readerConfig: ReaderConfig = ReaderConfig(),
    val adsHideIntervalMinutes: Int = 30,
)

/**
 * The reader's ads: a page ad at most every readingAdsIntervalV2 pages (at least 3), the chance in
 * percent that its strip offers VIP rather than a video, and the ad-free minutes a video gives.
 */
class ReaderConfig(
    val readingAdsIntervalV2: Int = 5,
    val vipAdWeight: Int = 30,
    val videoAdMinutes: Int = 30,
    val rewardVideoAdMinutes: Int = 60,
)

/**
 * Where ads may send the reader: links and apps let through or blocked, and the app names a
 * market link may not lead to.
 */
class AdConfig(
    private val adWhiteList: List<String>? = null,
    private val adBlackList: List<String>? = null,
    private val classNameWhiteList: List<String>? = null,
    private val blockAppNameList: List<String>? = null,
) {
    fun getAdWhiteList(): List<String>? = adWhiteList

    fun getAdBlackList(): List<String>? = adBlackList

    fun getClassNameWhiteList(): List<String>? = classNameWhiteList

    fun getBlockAppNameList(): List<String>? = blockAppNameList
}
