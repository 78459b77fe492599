/*
 * Starts activities from a set-up HomepageActivity and reads Robolectric's record of started
 * activities to see which intents went through. started is a getter, so each read removes the next
 * recorded intent, and null means the start was held back. The tests cover a deep link on the
 * block list, and a link opened twice in a row next to a different one.
 */
package com.lordarex.mibook.ad

import android.content.Intent
import android.net.Uri
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.stubserver.StubApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What an ad's click may open from the app's screens.
 */
@RunWith(RobolectricTestRunner::class)
class IntentInterceptorTest {
    private lateinit var server: StubApiServer
    /**
     * Each read removes the intent it returns, so a second read gives the next recorded intent or
     * null.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun aBlackListedDeepLinkIsNotOpened() {
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        // A quick-app deep link with the hap scheme is expected not to reach the started list at
        // all.
        home.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("hap://app/com.example.quickgame")))
        assertNull(started)
    }

    @Test
    fun aLinkOpenedAgainAtOnceIsHeldBack() {
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        val promo = Uri.parse("https://shop.example/promo?id=7")
        home.startActivity(Intent(Intent.ACTION_VIEW, promo))
        assertEquals(promo, started?.data)
        // The same URI opened again at once is dropped.
        home.startActivity(Intent(Intent.ACTION_VIEW, promo))
        assertNull(started)

        val other = Uri.parse("https://shop.example/promo?id=8")
        // A link that differs only in its query string counts as another link, so it goes through.
        home.startActivity(Intent(Intent.ACTION_VIEW, other))
        assertEquals(other, started?.data)
    }
}
