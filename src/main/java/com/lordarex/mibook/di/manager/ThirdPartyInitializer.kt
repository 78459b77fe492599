package com.lordarex.mibook.di.manager

import com.lordarex.libmars.utils.LogUtil

/**
 * Starts the third-party services once the user is settled in; the ad, analytics and push
 * services join it with the ad and push work.
 */
class ThirdPartyInitializer {
    fun initialize() {
        LogUtil.debug { "third-party services: none to start" }
    }
}
