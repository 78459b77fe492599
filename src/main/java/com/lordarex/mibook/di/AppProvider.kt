/*
 * Holds one process-wide instance of each app manager behind static getters that Java can call
 * through @JvmStatic. init must run before any getter of a lateinit field, because reading one
 * earlier throws UninitializedPropertyAccessException. init also builds the ThirdPartyInitializer
 * and PushManager itself from CommonProvider's application context. Only the typeface manager, the
 * theme manager from CommonProvider and the nullable view model can be read before init.
 */
package com.lordarex.mibook.di

import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.common.manager.ThemeManager
import com.lordarex.mibook.application.MiBookManager
import com.lordarex.mibook.di.manager.AccountManager
import com.lordarex.mibook.di.manager.MiMissionManager
import com.lordarex.mibook.di.manager.MiOptionManager
import com.lordarex.mibook.di.manager.PushManager
import com.lordarex.mibook.di.manager.ReaderThemeManager
import com.lordarex.mibook.di.manager.ReaderTypefaceManager
import com.lordarex.mibook.di.manager.ThirdPartyInitializer
import com.lordarex.mibook.di.manager.UserManager
import com.lordarex.mibook.mvvm.ui.viewmodel.AppViewModel

/**
 * Static locator of the app's managers; the Application hands them in at start.
 */
object AppProvider {
    private lateinit var miBookManager: MiBookManager
    private lateinit var miOptionManager: MiOptionManager
    private lateinit var miMissionManager: MiMissionManager
    private lateinit var accountManager: AccountManager
    private lateinit var userManager: UserManager
    private lateinit var readerThemeManager: ReaderThemeManager
    /**
     * Unlike the other fields this one is nullable, so getAppViewModel returns null before init
     * instead of throwing.
     */
    private var appViewModel: AppViewModel? = null
    private lateinit var thirdPartyInitializer: ThirdPartyInitializer
    private lateinit var pushManager: PushManager
    /**
     * This is created with the object itself, not in init, so it exists even if init never runs.
     */
    private val readerTypefaceManager = ReaderTypefaceManager()

    @JvmStatic
    fun init(
        miBookManager: MiBookManager,
        miOptionManager: MiOptionManager,
        miMissionManager: MiMissionManager,
        accountManager: AccountManager,
        userManager: UserManager,
        readerThemeManager: ReaderThemeManager,
        appViewModel: AppViewModel
    ) {
        this.miBookManager = miBookManager
        this.miOptionManager = miOptionManager
        this.miMissionManager = miMissionManager
        this.accountManager = accountManager
        this.userManager = userManager
        this.readerThemeManager = readerThemeManager
        this.appViewModel = appViewModel
        // These two take the application context at init time. Calling init again replaces them
        // with new instances, along with every manager passed in.
        thirdPartyInitializer = ThirdPartyInitializer(CommonProvider.getAppContext())
        pushManager = PushManager(CommonProvider.getAppContext())
    }

    @JvmStatic
    fun getThemeManager(): ThemeManager = CommonProvider.getThemeManager()

    @JvmStatic
    fun getMiBookManager(): MiBookManager = miBookManager

    @JvmStatic
    fun getMiOptionManager(): MiOptionManager = miOptionManager

    @JvmStatic
    fun getMiMissionManager(): MiMissionManager = miMissionManager

    @JvmStatic
    fun getAccountManager(): AccountManager = accountManager

    @JvmStatic
    fun getUserManager(): UserManager = userManager

    @JvmStatic
    fun getReaderThemeManager(): ReaderThemeManager = readerThemeManager

    @JvmStatic
    fun getReaderTypefaceManager(): ReaderTypefaceManager = readerTypefaceManager

    @JvmStatic
    fun getThirdPartyInitializer(): ThirdPartyInitializer = thirdPartyInitializer

    @JvmStatic
    fun getPushManager(): PushManager = pushManager

    @JvmStatic
    fun getAppViewModel(): AppViewModel? = appViewModel
}
