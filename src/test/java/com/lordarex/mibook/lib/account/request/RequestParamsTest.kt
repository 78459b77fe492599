package com.lordarex.mibook.lib.account.request

import com.lordarex.appwall.request.MartianApUrlProvider
import com.lordarex.appwall.request.MartianAppwallUrlProvider
import com.lordarex.libfeedback.request.FeedbackTaskUrlProvider
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libmars.common.manager.AppConfigManager
import com.lordarex.libugrowth.adx.request.AdxUrlProvider
import com.lordarex.mibook.lib.yuewen.request.YWBookDiscountParams
import okhttp3.FormBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestParamsTest {

    private fun env(env: String) = CommonProvider.getAppConfigManager().setEnv(env, null)

    @Test
    fun getParamsPutTheirSetFieldsIntoTheQueryOfTheirProvidersHost() {
        env(AppConfigManager.ENV_TEST)
        val slots = AdSlotsParams().apply {
            count = 3
            seed = 42L
        }.toRequest()
        assertEquals("GET", slots.method)
        assertEquals("http://testadx.appservice.example/mediation/positions?count=3&seed=42", slots.url.toString())

        val rank = MartianGetWithdrawOrdersRankParams().apply { setType(1) }.toRequest()
        assertEquals("http://testty.appservice.example/withdraw_rank?type=1&page=0&pageSize=10&withHeader=false", rank.url.toString())

        val discount = YWBookDiscountParams().apply { setPage(2) }.toRequest()
        assertEquals("http://testty.appservice.example/discount_list?page=2&pageSize=10", discount.url.toString())
    }

    @Test
    fun postParamsPutTheirSetFieldsIntoTheFormBody() {
        env(AppConfigManager.ENV_PROD)
        val request = BookUpdateInfoParams().apply { sourceStrings = "ty:10001,ty:10002" }.toRequest()
        assertEquals("POST", request.method)
        assertEquals("https://ty.appservice.example/ty/books/update_info", request.url.toString())
        val body = request.body as FormBody
        assertEquals(1, body.size)
        assertEquals("sourceStrings", body.name(0))
        assertEquals("ty:10001,ty:10002", body.value(0))
        assertNull(request.url.query)

        assertEquals(0, (BookUpdateInfoParams().toRequest().body as FormBody).size)
    }

    @Test
    fun theUrlProvidersPickTheHostOfTheEnvironment() {
        val providers = listOf(MartianApUrlProvider(), MartianAppwallUrlProvider(), FeedbackTaskUrlProvider(), AdxUrlProvider(), TYUrlProvider())
        env(AppConfigManager.ENV_TEST)
        assertEquals(listOf("http://testap.appservice.example/", "http://testappwall.appservice-net.example/",
            "http://testfeedback.appservice-net.example/", "http://testadx.appservice.example/", "http://testty.appservice.example/"),
            providers.map { it.baseUrl })
        env(AppConfigManager.ENV_BETA)
        assertEquals(listOf("http://betaap.appservice.example/", "http://betaappwall.appservice-net.example/",
            "http://betafeedback.appservice-net.example/", "http://betaadx.appservice.example/", "http://betaty.appservice.example/"),
            providers.map { it.baseUrl })
        env(AppConfigManager.ENV_PROD)
        assertEquals(listOf("https://ap.appservice.example/", "https://appwall.appservice-net.example/",
            "https://feedback.appservice-net.example/", "https://adx.appservice.example/", "https://ty.appservice.example/"),
            providers.map { it.baseUrl })
    }
}
