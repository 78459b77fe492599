package com.lordarex.mibook.ad.adapter

import com.lordarex.mixad.impl.sdk.utils.a_2
import he.b_2
import kotlin.Unit
import kotlin.jvm.functions.Function0

/**
 * 友盟聚合广告适配器的事件回调
 * - 包括：开屏、插屏、原生自渲染
 */
object UmengMediationAdapter {

    /**
     * Runs one render-failure report for a splash ad: it builds the error, logs it under TAG, then
     * notifies the adapter listener, in that order.
     */
    private class AppOpenOnErrorReport(
        private val code: Int,
        private val message: String?,
        private val listener: UmengAppOpenAdListener
    ) : Function0<Unit> {
        override fun invoke() {
            // The error carries the code passed in here. The load-failure path has no code and
            // always uses -1 instead.
            val adapterError = b_2.c.a(code, message)

            // The log text is passed as a Function0, so its string is built inside a_2.a.a, not at
            // this call site.
            a_2.a.a(AppOpenOnErrorText(listener, adapterError), TAG)

            // With no adapterListener the error is only logged. A render failure also passes
            // mixAd, but a load failure passes only the error.
            listener.adapterListener?.c(adapterError, listener.mixAd)
        }
    }

    /**
     * The text reads listener fields when invoked, not when constructed, so it shows isBidding and
     * slotId as they are at that time.
     */
    private class AppOpenOnErrorText(
        private val listener: UmengAppOpenAdListener,
        private val adapterError: b_2
    ) : Function0<String> {
        override fun invoke(): String {
            // isBidding picks the label: true gives "Umeng-Bidding…", false gives "Umeng-瀑布流…".
            // Unlike the interstitial and native render-failure texts, this one has no ecpm.
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告渲染失败【slotId:${listener.slotId}】: $adapterError"
        }
    }

    private class AppOpenOnFailureReport(
        private val message: String?,
        private val listener: UmengAppOpenAdListener
    ) : Function0<Unit> {
        override fun invoke() {
            // The code is fixed at -1 here, so a load failure is told apart from render failures
            // by the f callback, not by the code.
            val adapterError = b_2.c.a(-1, message)

            a_2.a.a(AppOpenOnFailureText(listener, adapterError), TAG)

            listener.adapterListener?.f(adapterError)
        }
    }

    private class AppOpenOnFailureText(
        private val listener: UmengAppOpenAdListener,
        private val adapterError: b_2
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告加载错误【slotId:${listener.slotId}】: $adapterError"
        }
    }

    private class AppOpenOnDismissedText(
        private val listener: UmengAppOpenAdListener,
    ) : Function0<String> {
        override fun invoke(): String {
            // A null mixAd prints as "null" in the template, e.g. "【slotId:123 | ecpm:null】".
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.C()}】"
        }
    }

    private class AppOpenOnExposedText(
        private val listener: UmengAppOpenAdListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.C()} 】"
        }
    }

    private class AppOpenOnClickedText(
        private val listener: UmengAppOpenAdListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}开屏广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.C()} 】"
        }
    }

    /**
     * Same steps as AppOpenOnErrorReport, but for an interstitial listener.
     */
    private class InterstitialOnErrorReport(
        private val code: Int,
        private val message: String?,
        private val listener: UmengInterstitialAdListener
    ) : Function0<Unit> {
        override fun invoke() {
            val adapterError = b_2.c.a(code, message)

            a_2.a.a(InterstitialOnErrorText(listener, adapterError), TAG)

            listener.adapterListener?.c(adapterError, listener.mixAd)
        }
    }

    private class InterstitialOnFailureReport(
        private val message: String?,
        private val listener: UmengInterstitialAdListener
    ) : Function0<Unit> {
        override fun invoke() {
            val adapterError = b_2.c.a(-1, message)

            a_2.a.a(InterstitialOnFailureText(listener, adapterError), TAG)

            listener.adapterListener?.f(adapterError)
        }
    }

    private class InterstitialOnErrorText(
        private val listener: UmengInterstitialAdListener,
        private val adapterError: b_2
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告渲染失败【slotId:${listener.slotId} | ecpm:${listener.mixAd?.C()}】: $adapterError"
        }
    }

    private class InterstitialOnFailureText(
        private val listener: UmengInterstitialAdListener,
        private val adapterError: b_2
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告加载错误【slotId:${listener.slotId}】: $adapterError"
        }
    }

    private class InterstitialOnSuccessText(
        private val listener: UmengInterstitialAdListener
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告加载错误【slotId:${listener.slotId}】"
        }
    }

    private class InterstitialOnClosedText(
        private val listener: UmengInterstitialAdListener
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告关闭【slotId:${listener.slotId} | ecpm:${listener.mixAd?.C()}】"
        }
    }

    private class InterstitialOnExposedText(
        private val listener: UmengInterstitialAdListener
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.C()} 】"
        }
    }

    private class InterstitialOnClickedText(
        private val listener: UmengInterstitialAdListener
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}插屏广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.C()} 】"
        }
    }

    /**
     * Native ads have only the render-failure report here. Load failures, success and close have
     * no native counterpart in this object.
     */
    private class NativeOnErrorReport(
        private val code: Int,
        private val message: String?,
        private val listener: UmengNativeAdListener
    ) : Function0<Unit> {
        override fun invoke() {
            val adapterError = b_2.c.a(code, message)

            a_2.a.a(NativeOnErrorText(listener, adapterError), TAG)

            listener.adapterListener?.c(adapterError, listener.mixAd)
        }
    }

    private class NativeOnErrorText(
        private val listener: UmengNativeAdListener,
        private val adapterError: b_2
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告渲染失败【slotId:${listener.slotId} | ecpm:${listener.mixAd?.C()}】: $adapterError"
        }
    }

    private class NativeOnClickedText(
        private val listener: UmengNativeAdListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告点击【slotId:${listener.slotId} | ecpm:${listener.mixAd?.C()} 】"
        }
    }

    private class NativeOnExposedText(
        private val listener: UmengNativeAdListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return  "Umeng${if (listener.isBidding) "-Bidding" else "-瀑布流"}原生自渲染信息流广告展示【slotId:${listener.slotId} | ecpm:${listener.mixAd?.C()} 】"
        }
    }

}
