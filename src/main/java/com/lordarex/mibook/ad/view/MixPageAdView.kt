package com.lordarex.mibook.ad.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lordarex.mibook.R
import com.lordarex.mibook.ad.RewardedAdManager
import com.lordarex.mibook.ad.util.GMAdUtils
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.mvvm.read.ad.PageAdCursor
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.mixad.mediation.MixAdError
import com.lordarex.mixad.mediation.ads.MixAdView
import com.lordarex.mixad.mediation.listener.MixAdListener
import com.lordarex.mixad.sdk.view.AdViewHolder

/**
 * The reader's native ad view of position pid: loads the ads and binds one to the views of a page.
 * A page ad shows the ads taken for its cursor, one per frame, over the offer to close the ads by
 * watching a video.
 */
@SuppressLint("ViewConstructor")
class MixPageAdView(context: Context, pid: String) : MixAdView(context, pid) {

    override val misClickPlatform: Int = 0

    private var adListener: MixAdViewAdListener? = null
    private val closeVideoView = TextView(context).apply {
        setTextColor(context.getColor(R.color.theme_default))
        setPadding(0, 24, 0, 24)
        setOnClickListener { adListener?.showRewardVideoAd(RewardedAdManager.VideoEntryPoint.BLOCK_AD_PAGE_AD) }
    }

    /**
     * The group of the ads, handed to them as their extra info.
     */
    var mixAdGid: String? = null
        set(value) {
            field = value
            mixAdViewImpl.extraInfo = value
        }

    fun setListener(listener: MixAdViewAdListener) {
        adListener = listener
        setListener(listener as MixAdListener)
    }

    fun loadAd() {
        loadAd(1, 0)
    }

    /**
     * Gives back ads that were taken but not shown, for the next page.
     */
    fun setWinAdList(ads: MutableList<MixAd>) {
        mixAdViewImpl.ads = ads + mixAdViewImpl.ads.orEmpty()
    }

    /**
     * Takes one loaded ad for a text-link strip, or null when none is loaded.
     */
    fun takeBlockAd(): MixAd? {
        val ads = takeWinAdList() ?: return null
        mixAdViewImpl.ads = ads.drop(1).ifEmpty { null }
        return ads.firstOrNull()
    }

    /**
     * The offer to close the ads for minutes by watching a video; none with 0 minutes.
     */
    fun showAdCloseVideoView(minutes: Int) {
        closeVideoView.text = if (minutes > 0) {
            context.getString(R.string.watch_video_for) + minutes + context.getString(R.string.minute_ad)
        } else {
            ""
        }
        closeVideoView.visibility = if (minutes > 0) VISIBLE else GONE
    }

    /**
     * Lays the loaded ads out for the cursor, each in a frame of the page ad's size, unbound.
     */
    fun renderAds(cursor: PageAdCursor, width: Int, height: Int) {
        removeAllViews()
        if (cursor.items == null) {
            cursor.items = takeWinAdList().orEmpty().map { ad ->
                val frame = FrameLayout(context)
                LayoutInflater.from(context).inflate(R.layout.mix_link_ad_view, frame, true)
                PageAdCursor.Item(frame, ad)
            }
        }
        cursor.items?.forEach { item ->
            val frame = item.container ?: return@forEach
            GMAdUtils.removeSelfFromParent(frame)
            addView(frame, LayoutParams(width, LayoutParams.WRAP_CONTENT))
        }
        GMAdUtils.removeSelfFromParent(closeVideoView)
        addView(closeVideoView, LayoutParams(width, LayoutParams.WRAP_CONTENT).apply { addRule(ALIGN_PARENT_BOTTOM) })
    }

    /**
     * Binds the cursor's ads to their frames; the rows they cover, in the page frame's window
     * coordinates, go to the listener.
     */
    fun bindAds(pageFrame: MixPageAdFrameLayout, cursor: PageAdCursor) {
        cursor.items?.forEach { item ->
            val frame = item.container as? ViewGroup ?: return@forEach
            val ad = item.ad ?: return@forEach
            val holder = AdViewHolder(frame)
            holder.title = frame.findViewById(R.id.adTitle)
            holder.desc = frame.findViewById(R.id.adDesc)
            holder.actionButton = frame.findViewById(R.id.adCtaButton)
            mixAdViewImpl.bindAd(getActivity(), ad, holder)
        }
        val rect = Rect()
        if (pageFrame.getGlobalVisibleRect(rect)) {
            adListener?.setAdY(rect.top.toFloat(), rect.bottom.toFloat())
        }
    }

    /**
     * Binds ad to the views of viewHolder, which container shows; its exposure and clicks reach the
     * listener.
     */
    fun bindLinkAd(container: ViewGroup, ad: MixAd?, viewHolder: AdViewHolder) {
        if (ad != null) {
            mixAdViewImpl.bindAd(getActivity(), ad, viewHolder)
        }
    }

    /**
     * The reader's listener of the page ads; it overrides what it needs.
     */
    abstract class MixAdViewAdListener : MixAdListener {
        override fun onAdLoaded(ad: MixAd?) {}
        override fun onAdLoadFailed(error: MixAdError?) {}
        override fun onAdDisplayed(ad: MixAd?) {}
        override fun onAdDisplayFailed(ad: MixAd?, error: MixAdError?) {}
        override fun onAdClicked(ad: MixAd?) {}
        override fun onAdHidden(ad: MixAd?) {}
        open fun addToBookStore(tyBookItem: TYBookItem) {}
        open fun getAdRecommendBook(): TYBookItem? = null
        open fun setAdY(y: Float, y2: Float) {}
        open fun showRewardVideoAd(videoEntryPoint: RewardedAdManager.VideoEntryPoint) {}
        open fun showVipDialog(source: String) {}
    }
}
