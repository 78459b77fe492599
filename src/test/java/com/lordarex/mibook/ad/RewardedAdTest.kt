/*
 * Checks that a rewarded video shown through the RewardedAdManager singleton reports its load
 * result and its reward under the session id passed to showAd. A stub API server and fresh ads are
 * set up before each test. Both are torn down after it.
 */
package com.lordarex.mibook.ad

import cn.vlion.ad.inland.core.init.VlionSDk
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.stubserver.StubApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardedAdTest {
    private lateinit var server: StubApiServer
    private val manager = RewardedAdManager.getInstance()

    @Before
    fun setUp() {
        server = AppTestSupport.startServer()
        AdTestSupport.restartAds()
        // The manager is one shared instance, so values posted by an earlier test would otherwise
        // meet these assertions.
        manager.mAdLoadLiveData.value = null
        manager.mAdRewardedVerifyLiveData.value = null
    }

    @After
    fun tearDown() {
        AdTestSupport.resetNetworks()
        server.stop()
    }

    @Test
    fun aWatchedVideoReportsItsRewardToTheAskingSession() {
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        // The instance id passed here must come back on both the load result and the reward
        // verification.
        manager.showAd(home, RewardedAdManager.VideoEntryPoint.TEMP_VIP_DRAMA, "session-1")
        AdTestSupport.pass()
        assertTrue(manager.mAdLoadLiveData.value!!.success)
        assertEquals("session-1", manager.mAdLoadLiveData.value!!.instanceId)
        assertEquals("session-1", manager.mAdRewardedVerifyLiveData.value?.instanceId)
    }

    @Test
    fun aVideoClosedBeforeItsRewardReportsNoReward() {
        // The stub closes the video early. Loading still succeeds, but no reward verification is
        // posted, so the value stays null.
        VlionSDk.skipVideo = true
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        manager.showAd(home, RewardedAdManager.VideoEntryPoint.TEMP_VIP_DRAMA, "session-2")
        AdTestSupport.pass()
        assertTrue(manager.mAdLoadLiveData.value!!.success)
        assertNull(manager.mAdRewardedVerifyLiveData.value)
    }
}
