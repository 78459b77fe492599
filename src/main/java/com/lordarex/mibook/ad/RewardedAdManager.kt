/*
 * A single process-wide manager that shows rewarded videos for any screen and reports results
 * through two LiveData fields. showAd logs the click, sets a listener on the rewarded ad obtained
 * for PID, and asks it to show. Loading posts a successful load status, while a load or display
 * failure posts a failed one. A valid reward is logged and posted to the reward field. Each status
 * carries sessionId, so an observer can ignore statuses meant for other screens.
 */
package com.lordarex.mibook.ad

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdError
import com.lordarex.mixad.mediation.ads.MixRewardedAd
import com.lordarex.mixad.mediation.listener.RewardAdListener

/**
 * Shows the rewarded video a screen asks for. Whether it could be loaded goes to mAdLoadLiveData;
 * a video watched to its reward goes to mAdRewardedVerifyLiveData. Each status carries the asking
 * screen's session id.
 */
class RewardedAdManager private constructor() {

    enum class VideoEntryPoint(val title: String) {
        TEMP_VIP_DRAMA("短剧临时会员"),
        BLOCK_AD_LINK("文字链免广告"),
        BLOCK_AD_PAGE_AD("页面广告免广告"),
    }

    /**
     * instanceId holds the sessionId passed to showAd, and it may be null.
     */
    class RewardedStatus(val instanceId: String?, val success: Boolean)

    val mAdLoadLiveData = MutableLiveData<RewardedStatus?>()
    val mAdRewardedVerifyLiveData = MutableLiveData<RewardedStatus?>()

    fun showAd(activity: FragmentActivity, entryPoint: VideoEntryPoint, sessionId: String?) {
        onRewardedAdEvent(activity, entryPoint, "点击")
        val rewardedAd = MixRewardedAd.getInstance(activity, PID)
        rewardedAd.setAdListener(object : RewardAdListener {
            override fun onAdLoaded(ad: MixAd?) {
                // Assigning value must happen on the main thread, so these callbacks have to
                // arrive there.
                mAdLoadLiveData.value = RewardedStatus(sessionId, true)
            }

            override fun onAdLoadFailed(error: MixAdError?) {
                mAdLoadLiveData.value = RewardedStatus(sessionId, false)
            }

            override fun onAdDisplayed(ad: MixAd?) {
                onRewardedAdEvent(activity, entryPoint, "展示")
            }

            override fun onAdDisplayFailed(ad: MixAd?, error: MixAdError?) {
                mAdLoadLiveData.value = RewardedStatus(sessionId, false)
            }

            override fun onAdClicked(ad: MixAd?) {
            }

            override fun onAdHidden(ad: MixAd?) {
            }

            override fun onUserRewarded(isRewardValid: Boolean, ad: MixAd?) {
                // An invalid reward posts nothing, so observers hear only of earned rewards.
                if (isRewardValid) {
                    onRewardedAdEvent(activity, entryPoint, "奖励")
                    mAdRewardedVerifyLiveData.value = RewardedStatus(sessionId, true)
                }
            }
        })
        rewardedAd.showAdAt(activity)
    }

    fun onRewardedAdEvent(context: Context, entryPoint: VideoEntryPoint, action: String) {
        // Event names join the entry point's title and the action with hyphens.
        EventLogger.logAdEvent(context, "激励视频-${entryPoint.title}-$action")
    }

    companion object {
        private const val PID = "rvideo_all"

        @Volatile
        private var instance: RewardedAdManager? = null

        /**
         * Double-checked locking over the volatile field creates the single instance once; the
         * context argument is not used.
         */
        @JvmStatic
        fun getInstance(context: Context? = null): RewardedAdManager =
            instance ?: synchronized(this) { instance ?: RewardedAdManager().also { instance = it } }
    }
}
