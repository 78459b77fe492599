/*
 * Simulates a later launch of the app and checks what starts with the Application: the ad SDK, the
 * app services, crash logging and push. The launch clears the SDK instances, raises the launch
 * count and calls onCreate again. Work that starts in the background is awaited with idleUntil. A
 * short sleep afterwards gives any repeated start time to log before lines are counted. Only the
 * push test runs the stub server, inside try/finally so it stops even when an assertion fails.
 */
package com.lordarex.mibook.di.manager

import android.app.NotificationManager
import com.lordarex.libhwpush.BaseHmsMessageService
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.ad.AdTestSupport
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.mvvm.appopen.manager.AppOpenAdManager
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * A later launch of the app, after a completed first one: the third-party services, the ads and push
 * start with the Application.
 */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyInitializerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun relaunch() {
        // Clearing the instances lets onCreate build them again. The raised launch count makes
        // this run count as a later launch.
        AdTestSupport.clearSdkInstances()
        CommonProvider.getAppStateManager().increaseLaunchCount()
        app.onCreate()
    }

    private fun logged(text: String) = ShadowLog.getLogs().count { it.msg == text }

    @Test
    fun theAdSdkStartsOnceWithEveryRegisteredNetworkAndTellsTheApp() {
        relaunch()
        val sdk = MixAdSdkImpl.getInstance()!!
        assertTrue(AppTestSupport.idleUntil({
            AppProvider.getAppViewModel()!!.adSdkInitialized.value == true && AppOpenAdManager.getInstance(app).isSdkInitialized()
        }, 3000))
        // The same instance is still there after init completes, so the SDK was created once.
        assertSame(sdk, MixAdSdkImpl.getInstance())
        val started = sdk.mediationAdapterManager.mediationAdapters.map { it.adUnionProvider }
        assertTrue(started.containsAll(listOf("GM", "CSJ", "GDT", "BQT", "KS", "SIGMOB", "DX", "QM", "TOBID", "DM", "MENTA", "PTG")))
        // No provider appears twice among the started adapters.
        assertEquals(started.size, started.toSet().size)

        // The names are given as KS, GDT, BQT but logged as BQT_GDT_KS, in a single event.
        ThirdPartyInitializer.MediationInitCallback().onInitFailed(setOf("KS", "GDT", "BQT"))
        assertEquals(1, logged("event event: 初始化失败:BQT_GDT_KS"))
    }

    @Test
    fun theAppServicesStartOnceAndRecordACrash() {
        relaunch()
        // initAppServices runs again after the launch has already started the services. The counts
        // of 1 below show that the repeat does not register anything twice.
        AppProvider.getThirdPartyInitializer().initAppServices()
        assertTrue(AppTestSupport.idleUntil({
            logged("registerApp YOUR_WX_APP_ID") > 0 && AppProvider.getAppViewModel()!!.adSdkInitialized.value == true
        }, 3000))
        Thread.sleep(200)
        assertEquals(1, logged("init appkey:YOUR_UMENG_APP_KEY channel:official"))
        assertEquals(1, logged("registerApp YOUR_WX_APP_ID"))

        // An uncaught exception on a fresh thread reaches the crash handler. It writes crash.log
        // to filesDir with the stack trace and a mediation version entry.
        Thread { throw IllegalStateException("reader thread failed") }.apply { start(); join() }
        val report = File(app.filesDir, "crash.log").readText()
        assertTrue(report.contains("java.lang.IllegalStateException: reader thread failed"))
        assertTrue(report.contains("mediation:1.0"))
    }

    @Test
    fun pushMakesItsChannelsAndUploadsANewHmsTokenOnce() {
        val server = AppTestSupport.startServer()
        try {
            relaunch()
            // The channels are created at launch; reading_record has no sound, while push_book has
            // one.
            val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.associateBy { it.id }
            assertEquals(setOf("push_book", "push_activity", "reading_record"), channels.keys)
            assertNull(channels.getValue("reading_record").sound)
            assertNotNull(channels.getValue("push_book").sound)

            val prefs = CommonProvider.getPreferenceManager()
            fun uploads() = server.data("push").asJsonObject.getAsJsonArray("uploads").map { it.asJsonObject.get("regId").asString }
            val hms = Robolectric.setupService(BaseHmsMessageService::class.java)
            // The first token is uploaded and stored. Sending the same token again adds no upload,
            // so the list holds "hms-1" once.
            hms.onNewToken("hms-1")
            assertTrue(AppTestSupport.idleUntil({ prefs.getPushRegId() == "hms-1" }, 3000))
            hms.onNewToken("hms-1")
            Thread.sleep(200)
            assertEquals(listOf("hms-1"), uploads())

            // Resetting the push data empties the uploads and lists no HUAWEI channel. With no
            // such channel, hms-2 fails to upload and the stored id stays hms-1. Once HUAWEI is
            // listed, the same token uploads and is stored.
            server.setData("push", """{"channels": [], "uploads": []}""")
            hms.onNewToken("hms-2")
            assertTrue(AppTestSupport.idleUntil({ logged("regId上报失败") == 1 }, 3000))
            assertEquals("hms-1", prefs.getPushRegId())
            server.setData("push", """{"channels": ["HUAWEI"], "uploads": []}""")
            hms.onNewToken("hms-2")
            assertTrue(AppTestSupport.idleUntil({ prefs.getPushRegId() == "hms-2" }, 3000))
            assertEquals(listOf("hms-2"), uploads())
        } finally {
            server.stop()
        }
    }
}
