/*
 * Switches the app between day and night themes on a daily schedule, using the two start times
 * held by the theme manager. isNightTime works the answer out from the wall clock alone.
 * scheduleAlarms clears and then arms one AlarmManager broadcast per switch, and the request code
 * and action keep the two alarms apart. When an alarm fires, the nested receiver turns night mode
 * on or off and, from Android O on, arms both alarms again. cancelAlarms has to rebuild exactly
 * the intents the schedule methods use, or its cancel matches nothing.
 */
package com.lordarex.mibook.di.manager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.lordarex.mibook.di.AppProvider
import java.util.Calendar

/**
 * Takes any Context; the receiver passes its application context when it re-arms the alarms.
 */
class DayNightScheduleHelper(private val context: Context) {

  /**
   * This is null if the service can't be cast, and every alarm call below uses a safe call, so
   * scheduling and cancelling then only log.
   */
  private val alarmManager =
    context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

  companion object {
    /**
     * With the actions below, these request codes keep the day and night PendingIntents distinct,
     * so arming one never replaces the other.
     */
    const val DAY_REQUEST_CODE = 1001
    const val NIGHT_REQUEST_CODE = 1002

    const val ACTION_SWITCH_TO_DAY = "SWITCH_TO_DAY"
    const val ACTION_SWITCH_TO_NIGHT = "SWITCH_TO_NIGHT"
  }

  /**
   * Compares minutes since midnight with the day start D and the night start N. With D=420 (07:00)
   * and N=1320 (22:00), 23:00 gives 1380, which lies outside 420..<1320, so it is night. When D>N,
   * for example D=1200 (20:00) and N=480 (08:00), day spans midnight: 21:00 is day, 10:00 (600 >=
   * 480) is night and 03:00 (180) is day.
   */
  fun isNightTime(): Boolean {
    val startTime = AppProvider.getThemeManager().getDayModeStartTime()
    val endTime = AppProvider.getThemeManager().getNightModeStartTime()
    val calendar = Calendar.getInstance()
    val currMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
    // Despite the variable names, the first value comes from the day start and the second from the
    // night start.
    val nightStartMinutes = startTime.first * 60 + startTime.second
    var nightEndMinutes = endTime.first * 60 + endTime.second
    if (nightStartMinutes <= nightEndMinutes) {
      // 开始时间不大于结束时间时，当前时间不在开始和结束之间，则为夜间模式
      return currMinutes !in nightStartMinutes..<nightEndMinutes
    } else {
      if (currMinutes >= nightStartMinutes) {
        // After this shift the end is at least 1440, above any current minute (at most 1439), so
        // this branch always reports day.
        nightEndMinutes += 24 * 60
        // 当前时间在开始时间之后且在次日结束时间之前，则不是夜间模式
        return currMinutes >= nightEndMinutes
      }
    }
    // Reached only when D>N and the time is before D, so night runs from N up to D.
    return currMinutes >= nightEndMinutes
  }

  /**
   * Cancelling first drops any alarm still pending from older times before both alarms are armed
   * from the current stored times.
   */
  fun scheduleAlarms() {
    cancelAlarms()
    val startTime = AppProvider.getThemeManager().getDayModeStartTime()
    val endTime = AppProvider.getThemeManager().getNightModeStartTime()
    scheduleDayAlarm(startTime.first, startTime.second)
    scheduleNightAlarm(endTime.first, endTime.second)
  }

  fun scheduleDayAlarm(hour: Int, minute: Int) {
    val intent = Intent(context, DayNightSwitchReceiver::class.java).apply {
      action = ACTION_SWITCH_TO_DAY
    }
    val pendingIntent = PendingIntent.getBroadcast(
      context,
      DAY_REQUEST_CODE,
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // Builds today's hour:minute with zero seconds. At 21:30 a 07:00 start has already passed, so
    // it moves to 07:00 tomorrow. A time equal to now also moves ahead a day.
    val calendar = Calendar.getInstance().apply {
      set(Calendar.HOUR_OF_DAY, hour)
      set(Calendar.MINUTE, minute)
      set(Calendar.SECOND, 0)
      set(Calendar.MILLISECOND, 0)

      // If the day alarm time has passed for today, schedule it for the next day.
      if (timeInMillis <= System.currentTimeMillis()) {
        Log.d("DayNightScheduleHelper", "Day Alarm for today has already passed. Scheduling for tomorrow.")
        add(Calendar.DAY_OF_YEAR, 1)
      }
    }

    // From O on, the exact alarm fires once, even in Doze, and the receiver arms the next one.
    // The older branch repeats every day after the first trigger.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      alarmManager?.setExactAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP,
        calendar.timeInMillis,
        pendingIntent
      )
    } else {
      alarmManager?.setRepeating(
        AlarmManager.RTC_WAKEUP,
        calendar.timeInMillis,
        AlarmManager.INTERVAL_DAY,
        pendingIntent
      )
    }
    Log.d("DayNightScheduleHelper", "Scheduled day alarm for $hour:$minute")
  }

  /**
   * Same steps as scheduleDayAlarm, but with the night action and request code, so the two alarms
   * stay separate.
   */
  fun scheduleNightAlarm(hour: Int, minute: Int) {
    val intent = Intent(context, DayNightSwitchReceiver::class.java).apply {
      action = ACTION_SWITCH_TO_NIGHT
    }
    val pendingIntent = PendingIntent.getBroadcast(
      context,
      NIGHT_REQUEST_CODE,
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val calendar = Calendar.getInstance().apply {
      set(Calendar.HOUR_OF_DAY, hour)
      set(Calendar.MINUTE, minute)
      set(Calendar.SECOND, 0)
      set(Calendar.MILLISECOND, 0)

      // If the night alarm time has passed for today, schedule it for the next day.
      if (timeInMillis <= System.currentTimeMillis()) {
        Log.d("DayNightScheduleHelper", "Night Alarm for today has already passed. Scheduling for tomorrow.")
        add(Calendar.DAY_OF_YEAR, 1)
      }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      alarmManager?.setExactAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP,
        calendar.timeInMillis,
        pendingIntent
      )
    } else {
      alarmManager?.setRepeating(
        AlarmManager.RTC_WAKEUP,
        calendar.timeInMillis,
        AlarmManager.INTERVAL_DAY,
        pendingIntent
      )
    }
    Log.d("DayNightScheduleHelper", "Scheduled night alarm for $hour:$minute")
  }

  /**
   * AlarmManager.cancel finds an alarm by an equal PendingIntent, so each intent here must match
   * its schedule method in receiver class, action and request code.
   */
  fun cancelAlarms() {
    val intentDay = Intent(context, DayNightSwitchReceiver::class.java).apply {
      action = ACTION_SWITCH_TO_DAY
    }
    val pendingIntentDay = PendingIntent.getBroadcast(
      context,
      DAY_REQUEST_CODE,
      intentDay,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    alarmManager?.cancel(pendingIntentDay)

    val intentNight = Intent(context, DayNightSwitchReceiver::class.java).apply {
      action = ACTION_SWITCH_TO_NIGHT
    }
    val pendingIntentNight = PendingIntent.getBroadcast(
      context,
      NIGHT_REQUEST_CODE,
      intentNight,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    alarmManager?.cancel(pendingIntentNight)
    Log.d("DayNightScheduleHelper", "Cancelled alarms")
  }

  class DayNightSwitchReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // Any other action returns before the re-arming step below.
      when (intent.action) {
        ACTION_SWITCH_TO_DAY -> {
          Log.d("DayNightScheduleHelper", "Switching to day mode")
          AppProvider.getThemeManager().switchNightMode(false)
        }
        ACTION_SWITCH_TO_NIGHT -> {
          Log.d("DayNightScheduleHelper", "Switching to night mode")
          AppProvider.getThemeManager().switchNightMode(true)
        }
        else -> return
      }
      // From O on, the alarm that fired is spent, so both are armed again from the stored times.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // A new helper reads the stored times again, so a change made since the last schedule
        // takes effect from the next switch on.
        DayNightScheduleHelper(context.applicationContext).scheduleAlarms()
      }
    }
  }
}
