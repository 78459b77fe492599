package com.lordarex.mibook.application

import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.lib.model.utils.EventLogger

/**
 * Reports the app's events that belong to no screen, such as the jumps out of the app.
 */
object NormalEventManager {

    @JvmStatic
    fun reportEvent(event: String, value: String, count: Int) {
        EventLogger.logEvent(CommonProvider.getAppContext(), "$event:$value:$count")
    }
}
