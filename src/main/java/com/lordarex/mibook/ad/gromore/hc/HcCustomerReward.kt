/*
 * Wraps a third-party rewarded video ad as a custom loader for the mediation SDK. load checks its
 * inputs on an IO thread, requests the ad and turns each listener callback into the matching call*
 * method of the base loader. In client bidding, the loaded ad's price is reported as its ecpm, a
 * win notice is sent just before showAd displays it on the main thread, and a lost bid either
 * sends a loss notice or puts this loader in GromoreAdManager's cache under pid. The loaded ad is
 * shared by every method until onDestroy releases it.
 */
package com.lordarex.mibook.ad.gromore.hc

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.lordarex.mibook.ad.gromore.GromoreAdManager
import com.lordarex.mibook.ad.gromore.GromoreCustomAd
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mixad.impl.sdk.utils.AdLogger
import com.noah.api.AdError
import com.noah.api.RewardedVideoAd

class HcCustomerReward : MediationCustomRewardVideoLoader(), GromoreCustomAd {
    companion object {
        val TAG = "TTMediationSDK_" + HcCustomerReward::class.java.simpleName
    }

    /**
     * Set in onAdLoaded and read by the readiness check, showAd and both bidding methods; null
     * until a load succeeds and again after onDestroy.
     */
    var mRewardVideoAD: RewardedVideoAd? = null

    /**
     * Volatile because load writes it on the IO thread while bid callbacks and sendBiddingLoss
     * read it on other threads.
     */
    @Volatile
    var pid: String? = null

    fun isClientBidding(): Boolean {
        // 1 = client bidding
        return biddingType == 1
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // Ready only when an ad is held and it still reports itself valid; GromoreAdManager turns
        // that boolean into the mediation status.
        return GromoreAdManager.isReadyCondition(mRewardVideoAD != null && mRewardVideoAD!!.isValid)
    }

    override fun load(context: Context?, adSlot: AdSlot?, config: MediationCustomServiceConfig?) {
        AdLogger.debug({
            "load hc custom reward ad-----" + config?.getADNNetworkSlotId()
        }, TAG)
        GromoreAdManager.runOnIO {
            // A null context or an empty slot id ends the load with code -5222 before any request
            // is made.
            if (context == null || (config != null && config.getADNNetworkSlotId()?.isEmpty() == true)
            ) {
                callLoadFail(-5222, "context is null")
                return@runOnIO
            }
            // Filled only while empty, so repeated loads on the same instance keep the first pid.
            if (TextUtils.isEmpty(pid)) {
                pid = GMAdUtils.getPid(adSlot, "rvideo_all")
            }
            RewardedVideoAd.getAd(context,
                config?.getADNNetworkSlotId()!!,
                object : RewardedVideoAd.AdListener {
                    override fun onAdLoaded(ad: RewardedVideoAd?) {
                        mRewardVideoAD = ad
                        if (ad != null) {
                            if (isClientBidding()) { //竞价返回
                                // The ad's own price becomes the bid, so a price of 150 is
                                // reported as callLoadSuccess(150.0).
                                val ecpm = ad.getPrice();
                                AdLogger.debug({
                                    "hc rewarded biddingEcpm:$ecpm"
                                }, TAG)
                                callLoadSuccess(ecpm.toDouble())
                            } else {
                                callLoadSuccess()
                            }
                        } else {
                            // A success callback with no ad is still reported as a failed load,
                            // with code -1.
                            callLoadFail(-1, "ad is null")
                        }
                    }

                    override fun onAdError(error: AdError?) {
                        // A missing error object falls back to code -1 and a null message.
                        callLoadFail(error?.getErrorCode() ?: -1, error?.getErrorMessage())
                    }

                    override fun onAdClosed(ad: RewardedVideoAd?) {
                        callRewardVideoAdClosed()
                    }

                    override fun onRewarded(ad: RewardedVideoAd?) {
                        // Every reward callback counts as verified, with no reward name, amount 0
                        // and no custom data.
                        callRewardVideoRewardVerify(object : MediationRewardItem {
                            override fun getRewardName(): String? {
                                return null
                            }

                            override fun getAmount(): Float {
                                return 0f
                            }

                            override fun rewardVerify(): Boolean {
                                return true
                            }

                            override fun getCustomData(): MutableMap<String, Any>? {
                                return null
                            }

                        })
                    }

                    override fun onAdShown(ad: RewardedVideoAd?) {
                        callRewardVideoAdShow()
                    }

                    override fun onAdClicked(ad: RewardedVideoAd?) {
                        callRewardVideoAdClick();
                    }

                    override fun onVideoStart(ad: RewardedVideoAd?) {

                    }

                    override fun onVideoEnd(ad: RewardedVideoAd?) {

                    }
                })

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying and then clearing the field makes the readiness check report not ready and
        // makes showAd and sendBiddingLoss do nothing.
        mRewardVideoAD?.destroy()
        mRewardVideoAD = null
    }

    override fun receiveBidResult(
        isWin: Boolean, winEcpm: Double, failedCode: Int, adnId: Map<String, Any>?
    ) {
        super.receiveBidResult(isWin, winEcpm, failedCode, adnId);
        // Only a lost client bid with a loaded ad is cached under pid, so that ad can be served
        // later; the base handling always runs first.
        if (isWin.not() && mRewardVideoAD != null && isClientBidding()) {
            GromoreAdManager.addCachedAd(pid, this)
        }
    }

    override fun sendBiddingLoss(secondRankPrice: Int) {
        if (mRewardVideoAD != null) {
            // Failures while reading the price or notifying the loss are only logged, so they
            // never reach the bidding flow.
            try {
                val ecpm = mRewardVideoAD!!.getPrice().toInt()
                val winEcpm = GromoreAdManager.getWinEcpm(secondRankPrice, ecpm)
                AdLogger
                    .debug({ "hc rewarded clientBiddingFail pid:$pid" + "winEcpm:" + winEcpm + " selfEcpm:" + ecpm }, TAG)
                mRewardVideoAD?.sendLossNotification(
                    winEcpm, 1
                )
            } catch (e: Exception) {
                AdLogger.debug({ "Error in bidding process:" + e.message }, TAG)
            }
        }

    }

    override fun showAd(activity: Activity?) {
        AdLogger.debug({ "show hc custom reward ad" }, TAG)
        GromoreAdManager.runOnMain {
            // An ad that is missing or no longer valid is skipped without any callback.
            if (mRewardVideoAD == null || mRewardVideoAD!!.isValid().not()) return@runOnMain
            // The win notice goes out right before show with the price as an Int, so the charge
            // matches the ad that is actually displayed.
            if (isClientBidding()) {
                //竞价扣费time
                mRewardVideoAD?.sendWinNotification(mRewardVideoAD!!.getPrice().toInt())
                AdLogger.debug({
                    "hc rewarded biddingSuccess ecpm:" + mRewardVideoAD!!.getPrice()
                }, TAG)
            }
            mRewardVideoAD?.show()
        }

    }

}
