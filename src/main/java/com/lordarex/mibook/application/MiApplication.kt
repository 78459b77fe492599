/*
 * Sets the process up once at start. onCreate fills the static locators CommonProvider and
 * AppProvider with freshly built managers. The steps after them read through those locators, so
 * both init calls must stay ahead of them. It then arms the day/night alarms and starts the
 * third-party services when the app state is ready. Last, it creates the app-open ad manager and
 * the foreground observer.
 */
package com.lordarex.mibook.application

import android.app.Application
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.common.manager.AppConfigManager
import com.lordarex.libmars.common.manager.AppStateManager
import com.lordarex.libmars.common.manager.DisplayMetricsManager
import com.lordarex.libmars.common.manager.NetworkManager
import com.lordarex.libmars.common.manager.ThemeManager
import com.lordarex.libsupport.AppInfoUtils
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.di.manager.AccountManager
import com.lordarex.mibook.di.manager.DayNightScheduleHelper
import com.lordarex.mibook.di.manager.MiMissionManager
import com.lordarex.mibook.di.manager.MiOptionManager
import com.lordarex.mibook.di.manager.PreferenceManager
import com.lordarex.mibook.di.manager.ReaderThemeManager
import com.lordarex.mibook.di.manager.UserManager
import com.lordarex.mibook.mvvm.appopen.manager.AppForegroundObserver
import com.lordarex.mibook.mvvm.appopen.manager.AppOpenAdManager
import com.lordarex.mibook.mvvm.ui.viewmodel.AppViewModel

/**
 * Creates the managers, hands them to the static locators, arms the day/night schedule and starts
 * the third-party services and the ads.
 */
class MiApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppInfoUtils.init(this)
        // Each manager gets the application as its context.
        CommonProvider.init(
            this, ThemeManager(this), AppStateManager(this), AppConfigManager(this),
            PreferenceManager(this), DisplayMetricsManager(this), NetworkManager(this)
        )
        AppProvider.init(
            MiBookManager(this), MiOptionManager(this), MiMissionManager(this),
            AccountManager(this), UserManager(this), ReaderThemeManager(this), AppViewModel(this)
        )
        // The alarms are scheduled on every process start, not only the first.
        DayNightScheduleHelper(this).scheduleAlarms()
        // After the first launch the third-party services start with the app, before its ad manager.
        if (CommonProvider.getAppStateManager().isReady()) {
            // The app services are initialized before the push channels.
            AppProvider.getThirdPartyInitializer().run { initAppServices(); initPushChannels() }
        }
        AppOpenAdManager.getInstance(this)
        // The observer hears the lifecycle of every activity started after this call.
        registerActivityLifecycleCallbacks(AppForegroundObserver(this))
    }
}
