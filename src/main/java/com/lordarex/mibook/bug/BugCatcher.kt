package com.lordarex.mibook.bug

import com.lordarex.libmars.common.CommonProvider
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Collections
import java.util.Date

/**
 * The app's crash catcher: an uncaught exception of any thread is written, with the custom data put
 * here, to crash.log in the app's files, then handed on to the handler that was there before.
 */
class BugCatcher private constructor() : Thread.UncaughtExceptionHandler {
    private val customData = Collections.synchronizedMap(LinkedHashMap<String, String?>())
    private var previous: Thread.UncaughtExceptionHandler? = null
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    fun putCustomData(key: String, value: String?) {
        customData[key] = value
    }

    override fun uncaughtException(thread: Thread, e: Throwable) {
        try {
            val report = StringWriter()
            PrintWriter(report).use { out ->
                out.println("${Date()} thread:${thread.name}")
                synchronized(customData) { customData.forEach { (key, value) -> out.println("$key:$value") } }
                e.printStackTrace(out)
            }
            File(CommonProvider.getAppContext().filesDir, "crash.log").appendText(report.toString())
        } catch (_: Exception) {
        }
        previous?.uncaughtException(thread, e)
    }

    companion object {
        private val instance = BugCatcher()

        @JvmStatic
        fun getInstance(): BugCatcher = instance
    }
}
