/*
 * Keeps each manager in a lateinit field that init fills in a single call. Every getter reads its
 * field directly, so calling any getter before init throws UninitializedPropertyAccessException.
 * The JvmStatic marks let Java callers write CommonProvider.getThemeManager(), as BaseActivity
 * does.
 */
package com.lordarex.libmars.common

import android.content.Context
import com.lordarex.libmars.common.manager.AppConfigManager
import com.lordarex.libmars.common.manager.AppStateManager
import com.lordarex.libmars.common.manager.DisplayMetricsManager
import com.lordarex.libmars.common.manager.NetworkManager
import com.lordarex.libmars.common.manager.PreferenceManager
import com.lordarex.libmars.common.manager.ThemeManager

/**
 * Static locator of the shared managers; the Application hands them in at start.
 */
object CommonProvider {
    private lateinit var appContext: Context
    private lateinit var themeManager: ThemeManager
    private lateinit var appStateManager: AppStateManager
    private lateinit var appConfigManager: AppConfigManager
    private lateinit var preferenceManager: PreferenceManager
    private lateinit var displayMetricsManager: DisplayMetricsManager
    private lateinit var networkManager: NetworkManager

    /**
     * Must run before any getter. Calling it again replaces every manager, but code that already
     * fetched one keeps the old instance.
     */
    @JvmStatic
    fun init(
        context: Context,
        themeManager: ThemeManager,
        appStateManager: AppStateManager,
        appConfigManager: AppConfigManager,
        preferenceManager: PreferenceManager,
        displayMetricsManager: DisplayMetricsManager,
        networkManager: NetworkManager
    ) {
        // Only the application context is kept, so passing an activity here does not keep that
        // activity alive.
        appContext = context.applicationContext
        this.themeManager = themeManager
        this.appStateManager = appStateManager
        this.appConfigManager = appConfigManager
        this.preferenceManager = preferenceManager
        this.displayMetricsManager = displayMetricsManager
        this.networkManager = networkManager
    }

    @JvmStatic
    fun getAppContext(): Context = appContext

    /**
     * The app's WeChat app id.
     */
    @JvmStatic
    fun getWxKey(): String? = "YOUR_WX_APP_ID"

    @JvmStatic
    fun getThemeManager(): ThemeManager = themeManager

    @JvmStatic
    fun getAppStateManager(): AppStateManager = appStateManager

    @JvmStatic
    fun getAppConfigManager(): AppConfigManager = appConfigManager

    @JvmStatic
    fun getPreferenceManager(): PreferenceManager = preferenceManager

    @JvmStatic
    fun getDisplayMetricsManager(): DisplayMetricsManager = displayMetricsManager

    @JvmStatic
    fun getNetworkManager(): NetworkManager = networkManager
}
