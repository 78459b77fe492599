/*
 * Paces in-page reading ads. A page counter grows as the reader turns pages, and once it reaches
 * the ad interval a PageAdCursor is created and moved through the next, current and previous slots
 * by advanceCursors and rewindCursors. A new cursor is made only when all three slots are empty,
 * and each call moves just one slot, so at most one cursor exists at a time. The bind methods
 * attach views for a cursor at once, but bind ads only on the current page, after a layout pass
 * shows the view on screen. One shared MixPageAdView loads, renders and recycles the ads, and
 * binding a page ad resets the counter to zero.
 */
package com.lordarex.mibook.mvvm.read.ad

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lordarex.libmars.common.CommonProvider
import com.lordarex.libsliding.SlidingLayout
import com.lordarex.mibook.R
import com.lordarex.mibook.ad.RewardedAdManager
import com.lordarex.mibook.ad.RewardedAdManager.VideoEntryPoint
import com.lordarex.mibook.ad.view.MixPageAdFrameLayout
import com.lordarex.mibook.ad.view.MixPageAdView
import com.lordarex.mibook.di.AppProvider
import com.lordarex.mibook.lib.model.data.TYBookItem
import com.lordarex.mibook.lib.model.utils.EventLogger
import com.lordarex.mibook.lib.model.data.abs.Book
import com.lordarex.mibook.mvvm.read.ad.PageAdCursor.LinkType
import com.lordarex.mibook.mvvm.read.adapter.ReaderSlidingAdapter
import com.lordarex.mibook.mvvm.read.viewmodel.ReadingViewModel
import com.lordarex.mixad.mediation.MixAd
import com.lordarex.libcomm.parser.ErrorResult
import com.lordarex.mibook.lib.model.callback.BookAddCallback
import com.lordarex.libmars.utils.TipToastUtil
import com.lordarex.mixad.sdk.view.AdViewHolder
import java.util.Random
import kotlin.math.max

/**
 * Acts as the listener of its own MixPageAdView, so clicks, display events and close-link actions
 * from the ad view come back here and are forwarded to the activity when it is a ReaderHost.
 */
class PageAdManager(val activity: FragmentActivity) : MixPageAdView.MixAdViewAdListener() {
    /**
     * Only the advance, rewind and release methods below reassign these three slots.
     */
    var prevCursor: PageAdCursor? = null
        private set
    var currentCursor: PageAdCursor? = null
        private set
    var nextCursor: PageAdCursor? = null
        private set

    /**
     * 广告间隔 = max(3, 配置的阅读广告间隔)
     */
    private val adInterval: Int =
        max(3, AppProvider.getMiOptionManager().readerConfig.readingAdsIntervalV2)
    /**
     * Epoch milliseconds until which isAdSuppressed returns true; -1 and 0 both mean not
     * suppressed, since neither is later than the current time.
     */
    private var adSuppressUntil = -1L
    private val reloadInterval = 15 * 1000L // 广告加载间隔
    /**
     * The value -1 makes isLoadCooldown false at once. Outside night mode, init overwrites it with
     * the current time, so a day-mode reader waits 15 s before the first load.
     */
    private var lastAdLoadTime = -1L
    /**
     * Pages turned since the last page ad was bound. Starts at 1, rises in advanceCursors, falls
     * in rewindCursors to -1 at the lowest, and is reset to 0 in showPageAdIfVisible.
     */
    private var pageIndex = 1
    /**
     * Threshold compared with a roll of 1 to 100 in advanceCursors; it sets the share of new
     * cursors that get a Vip link rather than a Video link.
     */
    private val vipAdWeight =
        AppProvider.getMiOptionManager().readerConfig.vipAdWeight
    private val mViewModel: ReadingViewModel by lazy {
        ViewModelProvider(activity)[ReadingViewModel::class.java]
    }
    private var mixAdView: MixPageAdView? = null

    init {
        if (!CommonProvider.getThemeManager().isNightMode()) {
            lastAdLoadTime = System.currentTimeMillis()
        }
        // Any emission of page data releases all cursors, so the slot logic starts again from
        // empty slots.
        mViewModel?.getPageLiveData()?.observe(activity) { info ->
            releaseCursors()
        }
        mixAdView = MixPageAdView(activity, "reader_feeds")
        mixAdView?.setListener(this)
        // The shared view takes the view model's mixAdGid once, at construction.
        mixAdView?.mixAdGid = mViewModel?.mixAdGid
    }

    /**
     * Starts a load two pages before an ad can be shown, so the ad may be ready when isAdReady
     * checks. With interval 4, loading may start at pageIndex 2 and a cursor is made at 4. Nothing
     * loads while a cursor is current or pending, within 15 s of the last load, or when an ad is
     * already ready.
     */
    fun loadAdIfNeeded() {
        if (currentCursor == null
            && nextCursor == null
            && !isLoadCooldown()
            && pageIndex >= getAdInterval() - 2
        ) {
            if (mixAdView?.isReady() != true) {
                // The time is stamped before loadAd, so repeated calls in the next 15 s are
                // skipped whatever the load outcome.
                lastAdLoadTime = System.currentTimeMillis()
                mixAdView?.loadAd()
            }
        }
    }

    /**
     * Returns at once if the book is already on the shelf. Otherwise it fetches the book, and on
     * success adds it, shows a toast and logs the add with code 3.
     */
    override fun addToBookStore(tyBookItem: TYBookItem) {
        if (AppProvider.getMiBookManager().getShelfManager().isInShelf(tyBookItem.getSourceString())) {
            return
        }
        AppProvider.getMiBookManager().fetchBook(
            tyBookItem.getSource(), object : BookAddCallback {
                override fun onBookLoaded(book: Book) {
                    AppProvider.getMiBookManager().addToBookshelf(activity, book)
                    TipToastUtil.showToast(activity, "已加入书架")
                    EventLogger.logAddBook(
                        3, book.sourceName, book.sourceId,
                        tyBookItem.recommendId, tyBookItem.recommend, "广告加书架"
                    )
                }

                override fun onResultError(errorResult: ErrorResult) {
                    TipToastUtil.showToast(activity, "加入失败，请重试")
                }

                override fun onLoading(loading: Boolean) {}
            }
        )
    }

    /**
     * Both the counter and the shared view must agree. With interval 4 and a ready ad, pageIndex 3
     * gives false and 4 gives true.
     */
    fun isAdReady(): Boolean {
        return pageIndex >= getAdInterval() && mixAdView?.isReady() == true
    }

    override fun getAdRecommendBook(): TYBookItem? {
        return mViewModel?.getRecommendBook()
    }

    /**
     * Handles a forward page turn. Each call moves the single cursor one slot (next to current,
     * current to previous, previous released), or creates a new next cursor when all slots are
     * empty and prefetch is set. Returns whether the current slot now holds the cursor. After
     * creation, three calls return true, false, false.
     */
    fun advanceCursors(prefetch: Boolean): Boolean {
        pageIndex++

        if (prevCursor != null) {
            releaseCursor(prevCursor)
            prevCursor = null
        } else if (currentCursor != null) {
            prevCursor = currentCursor
            prevCursor?.isCurrentPage = false
            currentCursor = null
        } else if (nextCursor != null) {
            currentCursor = nextCursor
            currentCursor?.isCurrentPage = true
            nextCursor = null
        } else if (prefetch && isAdReady()) {
            // With vipAdWeight 30, rolls 1 to 30 give Vip and 31 to 100 give Video. VIP users are
            // then moved to Vip in every case.
            val randomValue = Random().nextInt(100) + 1
            var linkType: LinkType
            linkType = if (randomValue <= vipAdWeight) {
                LinkType.Vip
            } else {
                LinkType.Video
            }
            if (linkType == LinkType.Video && AppProvider.getUserManager().isVipUser()) {
                linkType = LinkType.Vip
            }
            nextCursor = PageAdCursor(linkType)
        }
        // Loading runs after the shift, so it sees the new slots and is skipped while a cursor is
        // current or next.
        if (prefetch) {
            loadAdIfNeeded()
        }
        return currentCursor != null
    }

    /**
     * Mirrors advanceCursors for a backward turn: next is released, current moves to next, and
     * previous moves back to current. It never creates a cursor, and returns whether the next slot
     * is filled after the move.
     */
    fun rewindCursors(): Boolean {
        if (pageIndex >= 0) {
            pageIndex--
        }
        if (nextCursor != null) {
            releaseCursor(nextCursor)
            nextCursor = null
        } else if (currentCursor != null) {
            nextCursor = currentCursor
            nextCursor?.isCurrentPage = false
            currentCursor = null
        } else if (prevCursor != null) {
            currentCursor = prevCursor
            currentCursor?.isCurrentPage = true
            prevCursor = null
        }
        return nextCursor != null
    }

    /**
     * Fills the SDK holder by fixed ids; any id missing from the given layout leaves that field
     * null.
     */
    fun bindAdViews(adViews: ViewGroup): AdViewHolder {
        val adViewHolder = AdViewHolder(adViews)
        adViewHolder.poster = adViews.findViewById(R.id.adPoster)
        adViewHolder.title = adViews.findViewById(R.id.adTitle)
        adViewHolder.desc = adViews.findViewById(R.id.adDesc)
        adViewHolder.actionButton = adViews.findViewById(R.id.adCtaButton)
        adViewHolder.logoView = adViews.findViewById(R.id.adLogoView)
        adViewHolder.logo = adViews.findViewById(R.id.adLogo)
        adViewHolder.logoSource = adViews.findViewById(R.id.adLogoSource)
        adViewHolder.textView = adViews.findViewById(R.id.adTextView)
        adViewHolder.complianceView = adViews.findViewById(R.id.adComplianceView)
        return adViewHolder
    }

    /**
     * The cursor's items are walked before its page-ad state is reset to 0, so ads that were shown
     * are destroyed. Ads never shown go back to mixAdView in one list for reuse, and an empty list
     * is never passed. The link ad is always destroyed.
     */
    fun releaseCursor(prevCursor: PageAdCursor?) {
        prevCursor?.run {
            items?.let {
                val adList = mutableListOf<MixAd>()
                for (item in it) {
                    item.container?.removeAllViews()
                    val ad = item.ad ?: continue
                    // Unshown ads are also destroyed when mixAdView already reports a ready ad, so
                    // they are handed back only when it has none.
                    if (isPageAdBound() || mixAdView?.isReady() == true) {
                        ad.destroy()
                    } else {
                        adList.add(ad)
                    }
                }
                isPageAdState = 0
                if (adList.isNotEmpty()) {
                    mixAdView?.setWinAdList(adList)
                }
            }
        }
        prevCursor?.linkAd?.destroy()
    }

    /**
     * Releases and empties each filled slot; used on page data changes and by clearAds.
     */
    fun releaseCursors() {
        prevCursor?.run {
            releaseCursor(this)
            prevCursor = null
        }
        currentCursor?.run {
            releaseCursor(this)
            currentCursor = null
        }
        nextCursor?.run {
            releaseCursor(this)
            nextCursor = null
        }
    }

    /**
     * The touch block is reset to DEFAULT on every click, even when mixAd is null. Interstitials
     * log one extra event besides the title event.
     */
    override fun onAdClicked(mixAd: MixAd?) {
        if (mixAd != null) {
            if (mixAd.isInterstitial()) {
                EventLogger.logAdEvent(activity, "插页-点击")
            }
            EventLogger.logEvent(
                "ad_click_title",
                mixAd.getAdSource(),
                mixAd.getAdTitle()
            )

        }
        readerHost?.setTouchBlock(SlidingLayout.TouchBlockType.DEFAULT)
    }

    override fun onAdDisplayed(mixAd: MixAd?) {
        if (mixAd != null) {
            EventLogger.logEvent(
                "ad_company",
                mixAd.getAdSource(),
                mixAd.getAdTitle()
            )
        }
    }

    /**
     * A reader whose isFreeReader() is false uses a fixed interval of 4. A true or null result
     * falls back to the configured interval, which is at least 3.
     */
    fun getAdInterval(): Int {
        return if (mViewModel?.isFreeReader() == false) {
            4
        } else {
            adInterval
        }
    }

    override fun setAdY(y: Float, y2: Float) {
        readerHost?.setAdY(y, y2)
    }

    override fun showRewardVideoAd(videoEntryPoint: VideoEntryPoint) {
        readerHost?.showRewardVideo(videoEntryPoint)
    }

    override fun showVipDialog(source: String) {
        readerHost?.showVip(source, true)
    }

    /**
     * Null when the activity does not implement ReaderHost, which turns every forwarding call here
     * into a no-op.
     */
    val readerHost: ReaderHost?
        get() = activity as? ReaderHost

    /**
     * True for 15 s after lastAdLoadTime. With -1 the difference exceeds the interval, so it is
     * false.
     */
    fun isLoadCooldown(): Boolean {
        return (System.currentTimeMillis() - lastAdLoadTime) < reloadInterval
    }

    fun isAdSuppressed(): Boolean {
        return (adSuppressUntil > System.currentTimeMillis())
    }

    fun clearAds() {
        releaseCursors()
    }

    /**
     * A value of 0 or below clears suppression; otherwise 5, for example, gives now plus 5000 ms.
     */
    fun setAdSuppressDuration(suppressSecond: Long) {
        adSuppressUntil = if (suppressSecond <= 0L) {
            0L
        } else {
            System.currentTimeMillis() + 1000L * suppressSecond
        }
    }

    /**
     * Sets up the text-link strip in two stages. Styling and click handling happen once per
     * cursor. Then, on the current page only, it takes a block ad from mixAdView and inflates it
     * after the next layout pass if the strip is on screen.
     */
    @SuppressLint("SetTextI18n")
    fun bindLinkAdView(
        holder: ReaderSlidingAdapter.PageHolder.LayoutHolder?,
        cursor: PageAdCursor
    ) {
        val linkAdView = holder?.binding?.llReadingContent?.linkAdView ?: return


        if (!cursor.isLinkSetup()) {
            // 把容器置为GONE，只有广告载入时才置为VISIBLE
            linkAdView.linkMixAdContainer.visibility = View.GONE
            cursor.isLinkState = 1

            // 初始化默认样式
            if (linkAdView.readingAdsCloseTitle.type < 0
                && cursor.linkType != LinkType.Vip) {
                linkAdView.readingAdsCloseTitle.type = 2
                linkAdView.readingAdsCloseTitle.applyTheme()
                linkAdView.readingAdsCloseMore.visibility = View.VISIBLE
                linkAdView.readingAdsCloseIcon.enableColorFilter = true
                linkAdView.readingAdsCloseIcon.applyTheme()
                linkAdView.readingLinkAdView.setBackgroundResource(R.drawable.transparent_res)
            }
            if (cursor.linkType == LinkType.Video) {
                val videoReward = (mViewModel?.isVideoRewardEligible == true)
                // The title joins the watch-video string, the minutes for this reward eligibility
                // and the minute string; each such setup logs an exposure event.
                val adMinutes =
                    AppProvider.getMiOptionManager().getVideoAdMinutes(videoReward)
                linkAdView.readingAdsCloseTitle.text = activity.getString(R.string.watch_video_for) +
                    adMinutes +
                    activity.getString(R.string.minute_ad)
                linkAdView.readingAdsCloseIcon.setImageResource(R.drawable.reader_icon_video_ad)
                RewardedAdManager.getInstance(activity)
                    .onRewardedAdEvent(
                        activity,
                        VideoEntryPoint.BLOCK_AD_LINK,
                        "曝光"
                    )

            } else if (cursor.linkType == LinkType.Vip) {
                linkAdView.readingAdsCloseTitle.text =
                    activity.getString(R.string.vip_for_one_yuan)
                linkAdView.readingAdsCloseTitle.type = -1
                linkAdView.readingAdsCloseTitle.setTextColor(
                    ContextCompat
                        .getColor(activity, com.lordarex.libmars.R.color.vip_text_color_primary)
                )
                linkAdView.readingAdsCloseMore.visibility = View.GONE
                linkAdView.readingAdsCloseIcon.enableColorFilter = false
                linkAdView.readingAdsCloseIcon.setColorFilter(
                    ContextCompat
                        .getColor(activity, com.lordarex.libmars.R.color.vip_text_color_primary)
                )
                linkAdView.readingAdsCloseIcon.setImageResource(R.drawable.reader_icon_vip_member)
                linkAdView.readingLinkAdView.setBackgroundResource(R.drawable.shape_vip_button)
            }
            // The listener reads cursor.linkType at click time, so it acts on the cursor that last
            // set up this view.
            linkAdView.readingLinkAdView.setOnClickListener { view ->
                if (cursor.linkType == LinkType.Video) {
                    readerHost?.showRewardVideo(VideoEntryPoint.BLOCK_AD_LINK)
                } else if (cursor.linkType == LinkType.Vip) {
                    readerHost?.showVip("文字链", true)
                }
            }
        }

        if (cursor.isCurrentPage && !cursor.isLinkLoaded()) {
            // The link state is written before the take, whatever takeBlockAd returns.
            cursor.isLinkState = 2
            cursor.linkAd = mixAdView?.takeBlockAd()
            if (cursor.linkAd != null) {
                // 当前页才显示广告
                linkAdView.readingLinkAdView.post {
                    val rect = Rect()
                    val isViewVisible =
                        linkAdView.readingLinkAdView.getGlobalVisibleRect(rect)
                    if (isViewVisible) {
                        // 真正可见时才显示广告
                        val adFrom = LayoutInflater.from(activity)
                            .inflate(
                                R.layout.mix_link_ad_view,
                                linkAdView.linkMixAdContainer,
                                false
                            )
                        // Night mode puts a half-transparent background behind the inflated ad.
                        if (CommonProvider.getThemeManager().isNightMode()) {
                            adFrom.setBackgroundColor(
                                ContextCompat
                                    .getColor(activity, R.color.half_transparent)
                            )
                        }
                        linkAdView.linkMixAdContainer.visibility = View.VISIBLE
                        // Old content is cleared so each bind leaves one inflated ad view in the
                        // container.
                        linkAdView.linkMixAdContainer.removeAllViews()
                        linkAdView.linkMixAdContainer.addView(adFrom)
                        val adViewHolder = bindAdViews(
                            adFrom as ViewGroup
                        )
                        mixAdView?.bindLinkAd(
                            linkAdView.linkMixAdContainer, cursor.linkAd, adViewHolder
                        )
                    }
                }
            }
        }
    }

    /**
     * Attaches the shared mixAdView to this page once per cursor. Ads are bound only when the
     * cursor is current and its view is on screen after layout, and an already bound cursor
     * returns at once.
     */
    fun bindPageAdView(
        holder: ReaderSlidingAdapter.PageHolder.LayoutHolder?,
        cursor: PageAdCursor
    ) {
        val pageAdsParentView = holder?.binding?.llReadingContent?.pageAdsView
            ?: return

        if (cursor.isPageAdBound()) {
            return
        }
        if (!cursor.isPageAdAttached()) {
            // Non-VIP users get the close option with the configured video minutes, plus a logged
            // exposure; VIP users get 0 minutes.
            if (!AppProvider.getUserManager().isVipUser()) {
                val videoReward = (mViewModel?.isVideoRewardEligible == true)
                val adMinutes = AppProvider.getMiOptionManager()
                    .getVideoAdMinutes(videoReward).toInt()
                val pageAdView = mixAdView
                pageAdView?.showAdCloseVideoView(adMinutes)
                val rewardedAdManager = RewardedAdManager.getInstance(activity)
                rewardedAdManager.onRewardedAdEvent(
                    activity, VideoEntryPoint.BLOCK_AD_PAGE_AD,
                    "曝光"
                )
            } else {
                mixAdView?.showAdCloseVideoView(0)
            }
            cursor.isPageAdState = 1
            // The single view can have only one parent, so it is pulled out of its previous page
            // first. removeAllViews clears every child of that old parent, not just mixAdView.
            val parent = mixAdView?.parent
            if (parent is ViewGroup) {
                parent.removeAllViews()
            }
            pageAdsParentView.removeAllViews()
            pageAdsParentView.addView(mixAdView)
            // Rendering uses the parent's page ad size, before any visibility check.
            mixAdView?.renderAds(
                cursor,
                pageAdsParentView.pageAdWidth,
                pageAdsParentView.pageAdHeight
            )
        }

        if (!cursor.isCurrentPage) {
            return // 非当前页的广告不显示
        }
        // Posted so that visibility is checked after layout.
        pageAdsParentView.post {
            showPageAdIfVisible(pageAdsParentView, cursor, this)
        }
    }

    companion object {
        /**
         * Kept in the companion, so it reaches the manager's private pageIndex and mixAdView
         * through the instance passed in.
         */
        private fun showPageAdIfVisible(
            pageAdsParentView: MixPageAdFrameLayout,
            cursor: PageAdCursor,
            adManager: PageAdManager
        ) {
            val rect = Rect()
            val isViewVisible = pageAdsParentView.getGlobalVisibleRect(rect)
            if (isViewVisible) {
                // 真正可见时才显示广告
                if (cursor.isPageAdBound()) {
                    return
                }
                cursor.isPageAdState = 2
                // Resetting pageIndex restarts the interval count, and a 5 s suppression window
                // starts from this bind.
                adManager.pageIndex = 0
                adManager.mixAdView?.bindAds(pageAdsParentView, cursor)
                adManager.setAdSuppressDuration(5)
            }
        }
    }
}
