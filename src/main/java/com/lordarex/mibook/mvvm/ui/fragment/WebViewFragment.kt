package com.lordarex.mibook.mvvm.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lordarex.libmars.eventbus.EventObserver
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.mibook.R
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.events.Events
import com.lordarex.mibook.extensions.showAlertDialog
import com.lordarex.mibook.lib.account.activity.WechatLoginActivity
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mibook.mvvm.router.AppRouter
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdError
import com.lordarex.mixad.mediation.ads.MixInterstitialAd
import com.lordarex.mixad.mediation.ads.MixRewardedAd
import com.lordarex.mixad.mediation.listener.RewardAdListener
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A web page of the app, with the app's JavaScript bridge as window.mibook: the page's calls run on
 * the main thread through the bridge functions of this package. The page loads again when the user
 * signs in.
 */
open class WebViewFragment : Fragment() {
    lateinit var webView: WebView
        private set
    private val accountObserver = EventObserver()

    open fun pageUrl(): String? = arguments?.getString(ARG_URL)

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(JsBridge(), BRIDGE_NAME)
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageUrl()?.let { webView.loadUrl(it) }
        accountObserver.register(Events.EVENT_ACCOUNT_CHANGED) { webView.reload() }
    }

    override fun onDestroyView() {
        accountObserver.unregister()
        webView.destroy()
        super.onDestroyView()
    }

    /**
     * Sign-in: by WeChat at once when loginDirectly, otherwise on the sign-in screen.
     */
    fun login(loginDirectly: Boolean) {
        if (loginDirectly) {
            AppProvider.getAccountManager().wechatLogin { success, message ->
                if (!success) TipToastUtil.showToast(context, message)
            }
        } else {
            WechatLoginActivity.startLogin(requireContext())
        }
    }

    /**
     * Rating the app in the market.
     */
    fun rateInMarket() {
        AppRouter.openMarket(requireActivity())
    }

    /**
     * Back: the page's history first, then the screen's.
     */
    fun goBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * An event of the page, for the app's statistics.
     */
    fun logPageEvent(key: String, value: String) {
        EventLogger.logEvent(context, "$key-$value")
    }

    /**
     * The details of a reward: its title and what the extra bonus is.
     */
    fun showRewardDetail(title: String, extraBonus: String) {
        requireActivity().showAlertDialog(title, extraBonus, "知道了")
    }

    /**
     * Shares the page.
     */
    fun sharePage() {
        val text = getString(R.string.app_name) + " " + (webView.url ?: pageUrl().orEmpty())
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, "分享到"))
    }

    /**
     * The coins a task earned, with its extra bonus; no coins shows the page's error message.
     */
    fun showBonus(coins: Int, errMsg: String, extraId: Long, extraCoins: Int) {
        if (coins <= 0) {
            TipToastUtil.showToast(context, errMsg)
            return
        }
        val message = if (extraCoins > 0) "+$coins 金币\n额外奖励 +$extraCoins 金币" else "+$coins 金币"
        requireActivity().showAlertDialog("恭喜获得奖励", message, "知道了")
    }

    /**
     * A rewarded video whose reward the server grants: the position and the reward go with the ad.
     */
    fun playCallbackRewardVideo(position: String, adsId: String, reward: Int, rewardName: String, rewardExtra: String) {
        val param = JSONObject().put("position", position).put("reward", reward)
            .put("rewardName", rewardName).put("rewardExtra", rewardExtra)
        showRewardVideo(adsId, param.toString())
    }

    /**
     * An interstitial ad of the ad position adsId (the default one when empty).
     */
    fun showInterstitial(adsId: String) {
        val activity = requireActivity()
        MixInterstitialAd.getOrCreate(activity, adsId.ifEmpty { INTERSTITIAL_PID }).showWithOptions(activity)
    }

    /**
     * A rewarded video of the ad position adsId (the default one when empty).
     */
    fun playRewardVideo(adsId: String) {
        showRewardVideo(adsId.ifEmpty { REWARD_VIDEO_PID }, null)
    }

    /**
     * The page loads again once the video is watched to its reward, to show what it earned.
     */
    private fun showRewardVideo(adsId: String, param: String?) {
        val activity = requireActivity()
        val rewardedAd = MixRewardedAd.getInstance(activity, adsId)
        rewardedAd.setAdParam(param)
        rewardedAd.setAdListener(object : RewardAdListener {
            override fun onAdLoaded(ad: MixAd?) {}
            override fun onAdLoadFailed(error: MixAdError?) {
                TipToastUtil.showToast(context, "视频还没准备好，请稍后再试")
            }
            override fun onAdDisplayed(ad: MixAd?) {}
            override fun onAdDisplayFailed(ad: MixAd?, error: MixAdError?) = onAdLoadFailed(error)
            override fun onAdClicked(ad: MixAd?) {}
            override fun onAdHidden(ad: MixAd?) {}
            override fun onUserRewarded(isRewardValid: Boolean, ad: MixAd?) {
                if (isRewardValid) webView.reload()
            }
        })
        rewardedAd.showAdAt(activity)
    }

    /**
     * window.mibook of the page; its calls come on the WebView's thread.
     */
    inner class JsBridge {
        private fun call(block: suspend (WebViewFragment) -> Unit) {
            lifecycleScope.launch { block(this@WebViewFragment) }
        }

        @JavascriptInterface
        fun loginClick() = call { it.loginClick() }

        @JavascriptInterface
        fun loginClickV2(loginDirectly: Boolean) = call { it.loginClickV2(loginDirectly) }

        @JavascriptInterface
        fun marketRate() = call { it.marketRate() }

        @JavascriptInterface
        fun onBackClick() = call { it.onBackClick() }

        @JavascriptInterface
        fun onEvent(key: String, value: String) = call { it.onEvent(key, value) }

        @JavascriptInterface
        fun rewardDetail(title: String, extraBonus: String) = call { it.rewardDetail(title, extraBonus) }

        @JavascriptInterface
        fun shareClick() = call { it.shareClick() }

        @JavascriptInterface
        fun showBonusDialog(coins: Int, errMsg: String, extraId: Long, extraCoins: Int) =
            call { it.showBonusDialog(coins, errMsg, extraId, extraCoins) }

        @JavascriptInterface
        fun playCallbackRewardVideoAd(position: String, adsId: String, reward: Int, rewardName: String, rewardExtra: String) =
            call { it.playCallbackRewardVideoAd(position, adsId, reward, rewardName, rewardExtra) }

        @JavascriptInterface
        fun playInteractionAd() = call { it.playInteractionAd() }

        @JavascriptInterface
        fun playInteractionAdWithId(adsId: String) = call { it.playInteractionAdWithId(adsId) }

        @JavascriptInterface
        fun playRewardVideoAd() = call { it.playRewardVideoAd() }

        @JavascriptInterface
        fun playRewardVideoAdWithId(adsId: String) = call { it.playRewardVideoAdWithId(adsId) }
    }

    companion object {
        const val ARG_URL = "url"
        const val BRIDGE_NAME = "mibook"
        const val REWARD_VIDEO_PID = "rvideo_all"
        const val INTERSTITIAL_PID = "activity_inter"
    }
}
