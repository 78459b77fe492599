package com.lordarex.libmars.common.manager

import android.content.Context

/**
 * The app's configuration: the server environment (production, beta or test, the test one with an
 * optional base-URL override) and the switches read by the screens.
 */
class AppConfigManager(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isTestEnv(): Boolean = prefs.getString(ENV_KEY, ENV_PROD) == ENV_TEST

    fun isBetaEnv(): Boolean = prefs.getString(ENV_KEY, ENV_PROD) == ENV_BETA

    /**
     * The API base URL that replaces the test host in the test environment, or null.
     */
    fun getBaseUrlOverride(): String? = if (isTestEnv()) prefs.getString(BASE_URL_KEY, null) else null

    fun setEnv(env: String, baseUrlOverride: String?) {
        prefs.edit().putString(ENV_KEY, env).putString(BASE_URL_KEY, baseUrlOverride).apply()
    }

    /**
     * Only the vivo store's build ships its own ad positions; this one is not it.
     */
    fun isVivoPackage(): Boolean = false

    /**
     * A release build: nothing is skipped for debugging.
     */
    val isDebugMode: Boolean = false

    /**
     * Ads are on in this build, the DM network's among them.
     */
    fun isAdSdkEnabled(): Boolean = true

    fun isDmAdDisabled(): Boolean = false

    /**
     * The store channel this build was made for.
     */
    fun getChannel(): String? = "official"

    /**
     * Episodes of a drama past its free ones are charged in this build.
     */
    fun isChargeEnabled(): Boolean = true

    fun isUpgradeDisabled(): Boolean = prefs.getBoolean(UPGRADE_DISABLED_KEY, false)

    /**
     * Progress of filling a new install's bookshelf: 0 not started, 2 matching, 1 matched, 3 given up.
     */
    fun getBookrackState(): Int = prefs.getInt(BOOKRACK_STATE_KEY, 0)

    fun setBookrackState(state: Int) {
        prefs.edit().putInt(BOOKRACK_STATE_KEY, state).apply()
    }

    companion object {
        const val PREFS_NAME = "app_config"
        const val ENV_KEY = "env"
        const val BASE_URL_KEY = "base_url"
        const val UPGRADE_DISABLED_KEY = "upgrade_disabled"
        const val BOOKRACK_STATE_KEY = "bookrack_state"
        const val ENV_PROD = "prod"
        const val ENV_BETA = "beta"
        const val ENV_TEST = "test"
    }
}
