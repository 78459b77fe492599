/*
 * Robolectric tests of the account tab on HomepageActivity and of the sign-in, income,
 * withdraw-order, order-detail and settings screens it opens, run on a w411dp-h2000dp screen
 * against a StubApiServer started and stopped around every test. accountTab starts the home, waits
 * for the mission list, opens the tab and settles it; page and texts then read the tab's views.
 * Screens opened by clicks are followed with started, which checks the class of the next started
 * intent and builds that activity from it. makeVip edits the server's accounts data before sign-in
 * so later screens see a VIP account.
 */
package com.lordarex.mibook.mvvm.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.mibook.AppTestSupport
import com.lordarex.mibook.R
import com.lordarex.mibook.activity.RechargeOrderDetailDialogActivity
import com.lordarex.mibook.activity.account.MartianWithdrawOrderListActivity
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.account.activity.PhoneLoginActivity
import com.lordarex.mibook.lib.account.activity.WechatLoginActivity
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity
import com.lordarex.mibook.mvvm.homepage.fragment.BookShelfMainFragment
import com.lordarex.mibook.mvvm.homepage.fragment.QmAccountFragment
import com.lordarex.mibook.mvvm.mine.activity.IncomeHistoryActivity
import com.lordarex.stubserver.StubApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import signin.PhoneCodeService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class AccountTest {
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
     * Waits up to five seconds for start-up loading, seen as a non-empty mission activity list,
     * before tapping the tab title, then lets the tab's answers and count-ups finish.
     */
    private fun accountTab(): HomepageActivity {
        val home = Robolectric.buildActivity(HomepageActivity::class.java).setup().get()
        AppTestSupport.idleUntil({ AppProvider.getMiMissionManager().getActivityList().isNotEmpty() }, 5000)
        AppTestSupport.findText(home.window.decorView, "我的").performClick()
        settle(home)
        return home
    }

    /** Lets the answers arrive and the numbers finish counting up. */
    private fun settle(activity: Activity) {
        AppTestSupport.idleUntilSettled(activity.window.decorView, 5000)
        // idleFor moves the main looper's clock on by one second and runs whatever is posted to
        // fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * The account tab is the fragment tagged nav_4; the cast fails if that tag holds another
     * fragment or none, and requireView throws if its view is not yet created.
     */
    private fun HomepageActivity.page(): View = (supportFragmentManager.findFragmentByTag("nav_4") as QmAccountFragment).requireView()

    private fun HomepageActivity.texts() = AppTestSupport.visibleTexts(page())

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so successive
     * calls read successive starts; the assertion fails when nothing was started.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The server's account of uid as a paid VIP: only a test makes one. */
    private fun makeVip(uid: String) {
        // deepCopy leaves the stored tree untouched until setData replaces the whole array; first
        // throws if no account has the uid.
        val accounts = server.data("accounts").deepCopy().asJsonArray
        accounts.map { it.asJsonObject }.first { it["uid"].asString == uid }.apply {
            addProperty("vip", true)
            addProperty("vipEnd", "2027-01-31")
            // Order 9001 is the one the VIP row later opens, and the order-detail test expects it
            // in the intent and on screen.
            addProperty("vipOrderId", 9001)
        }
        server.setData("accounts", accounts.toString())
    }

    @Test
    fun signedOutTheTabShowsTheSignInEntryThatOpensTheSignInScreen() {
        val home = accountTab()
        val texts = home.texts()
        // Signed out, the tab shows the sign-in prompt and its hint, the VIP offer and the fixed
        // rows, and no line starting with the ID prefix.
        assertTrue(texts.containsAll(listOf("点击登录", "登录后金币与零钱永久保存", "开通VIP会员", "我的等级", "意见反馈", "福利活动", "每日签到")))
        assertFalse(texts.any { it.startsWith("ID：") })
        // Both the header and the money view send a signed-out user to WechatLoginActivity;
        // started consumes the first intent, so the second check reads the money view's start.
        home.page().findViewById<View>(R.id.ll_header).performClick()
        started(home, WechatLoginActivity::class.java)
        home.page().findViewById<View>(R.id.mc_money_view).performClick()
        assertEquals(WechatLoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun signInByPhoneWithTheCodeSentAndTheTabShowsTheAccount() {
        // The VIP fields must be on the server before sign-in so the tab's account answer already
        // carries them.
        makeVip("13800138000")
        val home = accountTab()
        home.page().findViewById<View>(R.id.ll_header).performClick()
        val wechat = started(home, WechatLoginActivity::class.java)
        // The phone option finishes the WeChat screen and starts PhoneLoginActivity from it, hence
        // the next intent is read from wechat, not home.
        wechat.binding.wechatLoginPhone.performClick()
        assertTrue(wechat.isFinishing)
        val phone = started(wechat, PhoneLoginActivity::class.java)
        phone.binding.loginPhoneEdit.setText("13800138000")
        phone.binding.requestPhoneCodeText.performClick()
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())
        // The code comes from PhoneCodeService's record of what it sent to this number, so the
        // test needs no fixed code.
        phone.binding.loginPasswordEdit.setText(PhoneCodeService.getInstance().getSentCode("13800138000"))
        // Ticks the terms agreement; without it sign-in is refused, as the terms test shows.
        phone.binding.accountLoginIntimate.performClick()
        AppTestSupport.findText(phone.window.decorView, "登录")!!.performClick()
        AppTestSupport.idleUntil({ phone.isFinishing }, 3000)
        assertEquals(Activity.RESULT_OK, shadowOf(phone).resultCode)

        settle(home)
        val texts = home.texts()
        // texts is the assertion message so a failure prints what was shown; the display name ends
        // with the number's last four digits, 8000.
        assertTrue(texts.toString(), texts.containsAll(listOf("手机用户8000", "ID：13800138000", "Lv.3", "1280", "3.56", "10.00", "VIP会员", "有效期至 2027-01-31")))
        assertFalse(texts.contains("点击登录"))
    }

    @Test
    fun signInByWechatAndTheTabShowsTheAccount() {
        val home = accountTab()
        // startLogin opens the WeChat screen directly, without the header click.
        WechatLoginActivity.startLogin(home)
        val wechat = started(home, WechatLoginActivity::class.java)
        // The icon ticks the agreement before the one-tap WeChat button is pressed.
        wechat.binding.intimateIcon.performClick()
        AppTestSupport.findText(wechat.window.decorView, "微信一键登录")!!.performClick()
        AppTestSupport.idleUntil({ wechat.isFinishing }, 3000)
        settle(home)
        // The WeChat account wx10001 has no VIP, so the tab still offers to open VIP.
        assertTrue(home.texts().containsAll(listOf("微信用户", "ID：wx10001", "520", "0.88", "0.00", "开通VIP会员")))
    }

    @Test
    fun aWrongCodeIsRefused() {
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        phone.binding.loginPhoneEdit.setText("13800138000")
        phone.binding.requestPhoneCodeText.performClick()
        val sent = PhoneCodeService.getInstance().getSentCode("13800138000")
        // Picks a code sure to differ from the sent one: 000001 if the sent code is 000000,
        // otherwise 000000.
        phone.binding.loginPasswordEdit.setText(if (sent == "000000") "000001" else "000000")
        // Agreement and the login click are set by calling the activity directly, with null as the
        // clicked view.
        phone.setAgreed(true)
        phone.onPhoneLoginClick(null)
        AppTestSupport.idleUntil({ ShadowToast.getTextOfLatestToast() == "验证码错误" }, 2000)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(AppProvider.getAccountManager().isSignedIn())
        assertFalse(phone.isFinishing)
        // After the refusal the screen stays open and its loading indicator is gone again.
        assertEquals(View.GONE, phone.binding.loginLoading.visibility)
    }

    @Test
    fun signingInNeedsTheTermsAgreedAndAPhoneNumber() {
        val wechat = Robolectric.buildActivity(WechatLoginActivity::class.java).setup().get()
        // With nothing agreed the click only shows the agree-first toast; the 200 ms idle has a
        // condition that is never true, so it always waits the full time.
        wechat.onWechatLoginClick(null)
        AppTestSupport.idleUntil({ false }, 200)
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        assertFalse(AppProvider.getAccountManager().isSignedIn())

        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        // A seven-digit number is refused before any code is sent, so PhoneCodeService holds no
        // code for it.
        phone.binding.loginPhoneEdit.setText("1380013")
        phone.binding.requestPhoneCodeText.performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertNull(PhoneCodeService.getInstance().getSentCode("1380013"))
    }

    @Test
    fun theAccountLinksToIncomeHistoryWithdrawOrdersAndTheVipOrder() {
        makeVip("13800138000")
        // Signing in before the tab opens means the tab starts in the signed-in state.
        AppTestSupport.signInByPhone("13800138000")
        val home = accountTab()
        home.page().findViewById<View>(R.id.mc_money_view).performClick()
        val income = shadowOf(home).nextStartedActivity
        assertEquals(IncomeHistoryActivity::class.java.name, income.component?.className)
        // The money view opens IncomeHistoryActivity on tab 1; the -1 default shows when the extra
        // is missing.
        assertEquals(1, income.getIntExtra("INTENT_INCOME_TAB", -1))
        home.page().findViewById<View>(R.id.mc_commission_view).performClick()
        assertEquals(MartianWithdrawOrderListActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)

        home.page().findViewById<View>(R.id.account_vip_view).performClick()
        // The VIP row starts the order detail for a result, tagged with REQUEST_RECHARGE_ORDER and
        // the order id set by makeVip.
        val order = shadowOf(home).nextStartedActivityForResult
        assertEquals(QmAccountFragment.REQUEST_RECHARGE_ORDER, order.requestCode)
        assertEquals(9001, order.intent.getIntExtra("RECHARGE_ORDER_ID", -1))
        val detail = Robolectric.buildActivity(RechargeOrderDetailDialogActivity::class.java, order.intent).setup().get()
        AppTestSupport.idleUntil({ AppTestSupport.findText(detail.window.decorView, "VIP会员(月卡)") != null }, 3000)
        val texts = AppTestSupport.visibleTexts(detail.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("订单详情", "VIP会员(月卡)", "15.00元", "9001", "微信支付", "已支付", "2026-12-31 20:15")))
        assertFalse(detail.nightMode)
        // The detail window must have the dim-behind flag set.
        assertTrue(detail.window.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
        // A floating window of the order's 486 dp over the dimmed screen.
        assertTrue(detail.window.isFloating)
        val content = detail.findViewById(R.id.libmars_str_refresh_layout)!!
        // The content's laid-out height must equal 486 dp in pixels, and the whole window must be
        // shorter than the display.
        assertEquals(CommonProvider.getDisplayMetricsManager().dpToPx(486f), content.height)
        assertTrue(detail.window.decorView.height < detail.resources.displayMetrics.heightPixels)
    }

    @Test
    fun theRowsCheckForUpdatesSwitchNightModeAndOpenTheReadingRecords() {
        // Against versionCode 1 the check row toasts up to date and the upgrade tip stays hidden;
        // after the server offers versionCode 2 the row shows the offer dialog and the tip.
        server.setData("upgrade", """{"versionCode": 1}""")
        val home = accountTab()
        home.page().findViewById<View>(R.id.account_check_update).performClick()
        AppTestSupport.idleUntil({ ShadowToast.getTextOfLatestToast() == "您已经是最新版本" }, 3000)
        assertEquals("您已经是最新版本", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, home.page().findViewById<View>(R.id.account_upgrade_tip).visibility)
        server.setData("upgrade", """{"versionCode": 2, "versionName": "1.1.0"}""")
        home.page().findViewById<View>(R.id.account_check_update).performClick()
        AppTestSupport.idleUntil({ AppTestSupport.shownDialogWith("发现新版本 1.1.0") != null }, 3000)
        assertNotNull(AppTestSupport.shownDialogWith("发现新版本 1.1.0"))
        assertEquals(View.VISIBLE, home.page().findViewById<View>(R.id.account_upgrade_tip).visibility)

        // After the night switch, the four row titles and the duration text must all take the
        // night primary text colour; each title doubles as its assertion's message.
        home.page().findViewById<View>(R.id.account_night_mode).performClick()
        assertTrue(AppProvider.getThemeManager().isNightMode())
        val night = ContextCompat.getColor(home, R.color.night_text_color_primary)
        for (text in listOf("福利活动", "每日签到", "阅读记录", "清除缓存")) {
            assertEquals(text, night, AppTestSupport.findText(home.page(), text).currentTextColor)
        }
        assertEquals(night, home.page().findViewById<TextView>(R.id.mc_duration).currentTextColor)
        // The reading-record row moves to the bookshelf tab with the records sub-tab selected,
        // showing the empty message since nothing was read; idleUntil with a true condition and no
        // wait lets the switch take effect first.
        home.page().findViewById<View>(R.id.account_reading_record).performClick()
        AppTestSupport.idleUntil({ true }, 0)
        val shelf = AppTestSupport.visibleTab(home) as BookShelfMainFragment
        assertTrue(shelf.bindingUi.tvTabRecords.isSelected)
        assertNotNull(AppTestSupport.findText(shelf.requireView(), "还没有阅读记录"))
    }
}
