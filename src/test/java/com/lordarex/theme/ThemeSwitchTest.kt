/*
 * Robolectric tests of the app's day and night theme. A night or day switch intent, handed
 * straight to the schedule helper's receiver, is expected to recolour existing views in place,
 * toggle the night mask and flip the light status bar flag. A system dark configuration alone must
 * leave the app in its day theme. A themed image with a tint click effect must take its mask
 * colour as a filter while it is pressed.
 */
package com.lordarex.theme

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.R
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.di.manager.DayNightScheduleHelper
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.stubserver.StubApiServer
import com.lordarex.theme.widgets.ThemeImageView
import com.lordarex.theme.widgets.TintClickEffectHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.content.Intent

@RunWith(RobolectricTestRunner::class)
class ThemeSwitchTest {
    private lateinit var server: StubApiServer

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Kotlin gives the infix and a higher precedence than !=, so this reads (flags and
     * LIGHT_STATUS_BAR) != 0.
     */
    @Suppress("DEPRECATION")
    private fun lightStatusBar(activity: HomepageActivity): Boolean =
        activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0

    /**
     * Assumes the view's background is a plain ColorDrawable; any other background throws
     * ClassCastException here.
     */
    private fun View.color(): Int = (background as ColorDrawable).color

    @Test
    fun aNightSwitchReThemesTheWidgetsTheViewsAndTheMask() {
        val activity = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        val bar = activity.findViewById<View>(R.id.ll_magic_indicator)!!
        val divider = activity.findViewById<View>(R.id.ll_divider)!!
        assertEquals(0xFFFFFFFF.toInt(), bar.color())
        assertEquals(0xFFF5F5F5.toInt(), divider.color())
        assertTrue(lightStatusBar(activity))

        // A fresh receiver is called directly rather than through a broadcast, so it needs no
        // registration and the switch has happened before the asserts run.
        DayNightScheduleHelper.DayNightSwitchReceiver().onReceive(
            RuntimeEnvironment.getApplication(), Intent(DayNightScheduleHelper.ACTION_SWITCH_TO_NIGHT)
        )
        assertTrue(AppProvider.getThemeManager().isNightMode())
        // The bar and divider references were taken before the switch, so these checks also
        // require the same views to be recoloured rather than replaced by recreating the activity.
        assertEquals(0xFF1C1C1E.toInt(), bar.color())
        assertEquals(0xFF2C2C2E.toInt(), divider.color())
        assertEquals(View.VISIBLE, activity.findViewById<FrameLayout>(R.id.night_mask)!!.visibility)
        assertFalse(lightStatusBar(activity))

        DayNightScheduleHelper.DayNightSwitchReceiver().onReceive(
            RuntimeEnvironment.getApplication(), Intent(DayNightScheduleHelper.ACTION_SWITCH_TO_DAY)
        )
        assertEquals(0xFFFFFFFF.toInt(), bar.color())
        assertEquals(0xFFF5F5F5.toInt(), divider.color())
        assertEquals(View.GONE, activity.findViewById<FrameLayout>(R.id.night_mask)!!.visibility)
    }

    @Test
    @Config(qualifiers = "night")
    fun theDayThemeKeepsItsColoursWhileTheSystemIsDark() {
        val activity = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        assertFalse(AppProvider.getThemeManager().isNightMode())
        assertEquals(0xFFFFFFFF.toInt(), activity.findViewById<View>(R.id.ll_magic_indicator)!!.color())
    }

    @Test
    fun aMaskColourSetInCodeTintsThePressedImage() {
        // Built on the application context and never attached to a window; only its touch handling
        // is exercised.
        val image = ThemeImageView(RuntimeEnvironment.getApplication()).apply {
            setClickEffectEnabled(true)
            setClickEffectType(TintClickEffectHelper.EFFECT_TYPE_TINT)
            setClickEffectMaskColor(Color.RED)
            // Setting a click listener makes the view clickable, which the press effect relies on.
            setOnClickListener {}
        }
        // Only ACTION_DOWN at (1, 1) is sent, with no ACTION_UP, so the view is still pressed when
        // its colour filter is read.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // PorterDuffColorFilter compares by colour and mode, so this passes only for a red
        // SRC_ATOP tint.
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), image.colorFilter)
    }
}
