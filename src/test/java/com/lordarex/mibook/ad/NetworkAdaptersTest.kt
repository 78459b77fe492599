/*
 * Checks which network adapters start on each of the two startup paths, and that each bidding
 * network can win and show the interstitial. The maker and brand are set before restartAds, so
 * adapters tied to Huawei and Xiaomi devices are included. started() reads the provider names of
 * the adapters that the SDK's mediation adapter manager holds at that moment. It is compared
 * before and after startAsThirdPartyInitializer to show that the second path replaces the list.
 */
package com.lordarex.mibook.ad

import androidx.fragment.app.FragmentActivity
import com.baidu.mobads.sdk.api.BDAdConfig
import com.domob.sdk.platform.DMAdSdk
import com.dx.ads.DxAdSdk
import com.huawei.hms.ads.HwAds
import com.kwad.sdk.api.KsAdSDK
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mixad.sdk.MixAdSdk
import com.miui.zeus.mimo.sdk.MimoSdk
import com.qm.ads.QmAdSdk
import com.qq.e.comm.managers.GDTAdSdk
import com.sigmob.windad.WindAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

/**
 * The networks' adapters on a device that is both a Huawei and a Xiaomi one, so that the adapters
 * registered for those makers start too.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkAdaptersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ShadowBuild.setManufacturer("HUAWEI")
        ShadowBuild.setBrand("Xiaomi")
        AdTestSupport.restartAds()
    }

    @After
    fun tearDown() {
        AdTestSupport.resetNetworks()
    }

    /**
     * Built as a set, so the order and any repeats of adapters do not affect the comparison.
     */
    private fun started() = MixAdSdk.with(app).sdkImpl().mediationAdapterManager.mediationAdapters.map { it.adUnionProvider }.toSet()

    @Test
    fun theAdStartRegistersAndStartsEveryNetwork() {
        // Right after restartAds, the ad start has registered these fifteen networks.
        assertEquals(setOf("MENTA", "PTG", "GM", "CSJ", "GDT", "BQT", "KS", "SIGMOB", "DX", "DM", "HW", "MI", "MS", "HC", "UMENG"), started())
        val customNetworks = listOf("DmCustomerConfigTest", "HcCustomerConfig", "HuaweiCustomerConfig", "MentaCustomerConfig", "MiCustomerConfig")
        // The custom networks report their init through logs. The test waits up to 3 s for all
        // five "init success" lines to appear.
        assertTrue(AppTestSupport.idleUntil({ customNetworks.all { name -> ShadowLog.getLogs().any { it.msg == "$name init success" } } }, 3000))

        // The set startAsThirdPartyInitializer returns is empty here. Afterwards QM and TOBID are
        // present, while MENTA, PTG, MS, HC and UMENG are no longer in the list.
        assertEquals(emptySet<String>(), AdTestSupport.startAsThirdPartyInitializer())
        assertEquals(setOf("GM", "CSJ", "GDT", "BQT", "KS", "SIGMOB", "DX", "QM", "TOBID", "DM", "HW", "MI"), started())
    }

    @Test
    fun theNetworkBiddingAboveTheOthersWinsTheInterstitialAndShowsIt() {
        AdTestSupport.startAsThirdPartyInitializer()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val bids = listOf<Pair<String, () -> Unit>>(
            "GDT" to { GDTAdSdk.ecpm = 900 }, "BQT" to { BDAdConfig.ecpm = 900 }, "KS" to { KsAdSDK.ecpm = 900 },
            "SIGMOB" to { WindAds.ecpm = 900 }, "DX" to { DxAdSdk.ecpm = 900 }, "QM" to { QmAdSdk.ecpm = 900 },
            "DM" to { DMAdSdk.price = 900 }, "HW" to { HwAds.price = 9f }, "MI" to { MimoSdk.price = 900 },
        )
        // Each round resets every stub and then raises one network's bid, so that network must
        // win. SHOWN records which union showed the "activity_inter" ad, and events.names serves
        // as the failure message.
        for ((union, bid) in bids) {
            AdTestSupport.resetNetworks()
            bid()
            val events = AdTestSupport.loadAndShow(host, "activity_inter")
            assertEquals(union, events.loaded?.union)
            assertEquals(union, AdTestSupport.SHOWN["activity_inter"], events.names)
        }
    }
}
