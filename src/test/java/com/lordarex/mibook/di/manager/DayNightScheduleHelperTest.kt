/*
 * Checks the day/night schedule: the two alarms the app arms at start, the receiver turning on
 * night mode, and isNightTime against a stored day start and night start. Both starts are stored
 * as minutes after midnight. The local hour is set by changing the default time zone, not the
 * clock, so the original zone is restored after each test.
 */
package com.lordarex.mibook.di.manager

import android.app.AlarmManager
import android.content.Context
import com.lordarex.libmars.common.manager.ThemeManager
import com.lordarex.libsupport.SharedPreferencesUtils
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.di.AppProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class DayNightScheduleHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val originalZone = TimeZone.getDefault()

    @After
    fun restoreZone() {
        TimeZone.setDefault(originalZone)
    }

    /** Makes the local clock read hour:00 now by choosing the default time zone. */
    private fun setLocalTime(hour: Int) {
        // Example: at 10:30 UTC, utcMinutes is 630. For hour 23 the offset is 1380 − 630 = 750,
        // which is over 720, so it becomes −690 (UTC−11:30). The local time is then 23:00 on the
        // previous day; only the seconds carry over.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val utcMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE)
        var offset = hour * 60 - utcMinutes
        if (offset > 12 * 60) offset -= 24 * 60
        if (offset < -12 * 60) offset += 24 * 60
        TimeZone.setDefault(SimpleTimeZone(offset * 60 * 1000, "test"))
    }

    private fun setSchedule(dayHour: Int, nightHour: Int) {
        // Minutes after midnight, so 22 is stored as 1320.
        SharedPreferencesUtils.putInt(context, ThemeManager.DAY_MODE_START_KEY, dayHour * 60)
        SharedPreferencesUtils.putInt(context, ThemeManager.NIGHT_MODE_START_KEY, nightHour * 60)
    }

    private fun nightAt(hour: Int): Boolean {
        setLocalTime(hour)
        return DayNightScheduleHelper(context).isNightTime()
    }

    @Test
    fun theAppArmsBothAlarmsAndTheReceiverSwitchesNightMode() {
        // No schedule is stored in this test, so the two alarms come from the app's own start and
        // fall at hours 7 and 22.
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertEquals(2, alarms.size)
        val hours = alarms.map { Calendar.getInstance().apply { timeInMillis = it.triggerAtMs }.get(Calendar.HOUR_OF_DAY) }
        assertEquals(setOf(7, 22), hours.toSet())

        val night = alarms.first { Calendar.getInstance().apply { timeInMillis = it.triggerAtMs }.get(Calendar.HOUR_OF_DAY) == 22 }
        // Fires the 22:00 alarm's PendingIntent. The receiver's effect is awaited for up to 2 s
        // before night mode is checked.
        night.operation!!.send()
        AppTestSupport.idleUntil({ AppProvider.getThemeManager().isNightMode() }, 2000)
        assertTrue(AppProvider.getThemeManager().isNightMode())
    }

    @Test
    fun nightIsOutsideTheDayPeriod() {
        setSchedule(7, 22)
        assertFalse(nightAt(12))
        assertTrue(nightAt(23))
        assertTrue(nightAt(3))
    }

    @Test
    fun aDayPeriodPastMidnightWrapsAround() {
        setSchedule(22, 7)
        assertFalse(nightAt(23))
        assertFalse(nightAt(3))
        assertTrue(nightAt(12))
    }
}
