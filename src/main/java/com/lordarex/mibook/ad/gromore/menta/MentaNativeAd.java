/*
 * Adapts one Vlion native advert to the GroMore mediation custom native ad. The constructor copies
 * the advert's text, images, size and compliance data into the base class setters. registerView
 * then runs on the main thread: it reports the win price, fills the logo slot, binds click and
 * exposure callbacks to callAdClick and callAdShow, and attaches the video view. The advert field
 * is shared state, and every method checks it. onDestroy clears it, and either the mediation layer
 * or the host activity's ON_DESTROY can trigger that. A lost client bid puts this object into
 * GromoreAdManager's cache under pid.
 */
package com.lordarex.mibook.ad.gromore.menta;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import cn.vlion.ad.inland.base.adapter.VlionBidderSource;
import cn.vlion.ad.inland.base.adapter.VlionLossReason;
import cn.vlion.ad.inland.base.natives.VlionNativeADEventListener;
import cn.vlion.ad.inland.base.natives.VlionNativeAdvert;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.lordarex.apptask.R;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.mibook.ad.gromore.GromoreAdManager;
import com.lordarex.mibook.ad.gromore.GromoreCustomAd;
import com.lordarex.mibook.ad.util.GMAdUtils;
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl;
import com.lordarex.mixad.impl.sdk.utils.AdLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lordarex.mibook.lib.model.utils.EventLogger;

public class MentaNativeAd extends MediationCustomNativeAd implements GromoreCustomAd {
    private static final String TAG = "TTMediationSDK_" + MentaNativeAd.class.getSimpleName();
    /**
     * Null when the constructor received null or after onDestroy has run. Every method treats null
     * as "nothing to show or report".
     */
    private VlionNativeAdvert vlionNativeAdvert;
    private final WeakReference<Context> contextWeakReference;
    /**
     * Cache key used by receiveBidResult and in the bidding logs. setPid can replace it later.
     */
    private String pid;
    private LifecycleEventObserver lifecycleObserver;

    public MentaNativeAd(WeakReference<Context> contextWeakReference,
                         VlionNativeAdvert vlionNativeAdvert,
                         AdSlot adSlot) {
        this.contextWeakReference = contextWeakReference;
        // Computed before the null check, so pid is set even for an empty instance.
        this.pid = GMAdUtils.getPid(adSlot, "reader_feeds");
        // With no advert, no fields are filled and no observer is added, so isReadyCondition
        // reports AD_IS_NOT_READY.
        if (vlionNativeAdvert == null) {
            return;
        }
        this.vlionNativeAdvert = vlionNativeAdvert;
        // Only a FragmentActivity context gets a lifecycle observer. Other contexts rely on the
        // mediation layer calling onDestroy.
        addLifecycleObserver(contextWeakReference.get());

        setNativeAdAppInfo(getMediationNativeAdAppInfo());
        setTitle(vlionNativeAdvert.getVlionNativeAdData().getTitle());
        setDescription(vlionNativeAdvert.getVlionNativeAdData().getDescription());
        if (vlionNativeAdvert.getVlionNativeAdData().getImgList() != null &&
                !vlionNativeAdvert.getVlionNativeAdData().getImgList().isEmpty()) {
            setImageList(vlionNativeAdvert.getVlionNativeAdData().getImgList());
        }
        // Native type 4 takes the video width and height with image mode 5; every other type takes
        // the image size with mode 3. registerView repeats the same type 4 check to decide whether
        // to attach a media view.
        if (vlionNativeAdvert.getVlionNativeAdData().getVlionNativeType() == 4) {
            setImageWidth(vlionNativeAdvert.getVlionNativeAdData().getVideoWidth());
            setImageHeight(vlionNativeAdvert.getVlionNativeAdData().getVideoHeight());
            setAdImageMode(5);
        } else {
            setImageWidth(vlionNativeAdvert.getVlionNativeAdData().getImageWidth());
            setImageHeight(vlionNativeAdvert.getVlionNativeAdData().getImageHeight());
            setAdImageMode(3);
        }
        setInteractionType(3);

    }

    private void addLifecycleObserver(Context context) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // Ties cleanup to the activity, so the advert is destroyed when the activity is
            // destroyed, even if the mediation layer never calls onDestroy.
            lifecycleObserver = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    AdLogger.INSTANCE.debug(() -> "LifecycleObserver onDestroy", TAG);
                    onDestroy();
                }
            };
            // The observer is added on the UI thread. The advert is checked again when the task
            // runs, so no observer is attached once onDestroy has already cleared it.
            activity.runOnUiThread(() -> {
                if (vlionNativeAdvert != null) {
                    activity.getLifecycle().addObserver(lifecycleObserver);
                }
            });
        }
    }

    @NonNull
    private MediationNativeAdAppInfo getMediationNativeAdAppInfo() {
        // When compliance info is absent, an empty app info object is returned rather than null.
        MediationNativeAdAppInfo appInfo = new MediationNativeAdAppInfo();
        if (vlionNativeAdvert.getVlionNativeAdData().getComplianceInfo() != null) {
            appInfo.setAppName(vlionNativeAdvert.getVlionNativeAdData().getComplianceInfo().getAppName());
            appInfo.setAuthorName(vlionNativeAdvert.getVlionNativeAdData().getComplianceInfo().getDeveloperName());
            appInfo.setPermissionsUrl(vlionNativeAdvert.getVlionNativeAdData().getComplianceInfo().getPermissionUrl());
            appInfo.setPrivacyAgreement(vlionNativeAdvert.getVlionNativeAdData().getComplianceInfo().getPrivacyUrl());
            appInfo.setVersionName(vlionNativeAdvert.getVlionNativeAdData().getComplianceInfo().getAppVersion());
        }
        return appInfo;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Readiness depends only on whether the advert is still held.
        if (vlionNativeAdvert == null) {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void onDestroy() {
        // The base class is notified first. Observer removal and the advert destroy are posted to
        // the main thread, where the other view work happens.
        super.onDestroy();
        GromoreAdManager.runOnMain(() -> {
            Context context = contextWeakReference.get();
            // The observer can only be removed while the activity is still reachable through the
            // weak reference.
            if (lifecycleObserver != null && context instanceof FragmentActivity) {
                ((FragmentActivity) context).getLifecycle().removeObserver(lifecycleObserver);
            }
            // Nulling the field after destroy makes a second onDestroy call, and any later
            // registerView or bidding call, do nothing.
            if (vlionNativeAdvert != null) {
                vlionNativeAdvert.destroy();
                vlionNativeAdvert = null;
            }
        });
    }

    @Override
    public void receiveBidResult(boolean win, double winEcpm, int reason, Map<String, Object> extra) {
        super.receiveBidResult(win, winEcpm, reason, extra);
        // Caches only a losing client-bidding ad that is still alive, so it can be reused under
        // pid instead of being dropped.
        if (!win && vlionNativeAdvert != null && isClientBidding()) {
            GromoreAdManager.addCachedAd(pid, this);
        }
    }

    @Override
    public void registerView(Activity activity, ViewGroup container,
                             List<View> clickViews, List<View> creativeViews,
                             List<View> dislikeViews, MediationViewBinder binder) {
        AdLogger.INSTANCE.debug(() -> "register menta custom native ad", TAG);
        // All view work runs on the main thread. It returns silently if the advert is gone or the
        // container is not a FrameLayout. A collected context also returns early but logs an event
        // first.
        GromoreAdManager.runOnMain(() -> {
            Context context = contextWeakReference.get();
            if (context == null) {
                EventLogger.INSTANCE.logAdEvent(CommonProvider.getAppContext(), "MentaNativeAd_context_null");
                return;
            }
            if (vlionNativeAdvert == null) {
                return;
            }
            if (!(container instanceof FrameLayout)) {
                return;
            }

            FrameLayout containerLayout = (FrameLayout) container;
            // On a client-bidding show, the advert's own price is reported to Vlion as the winning
            // price.
            if (isClientBidding()) {
                // 获取广告竞价价格
                double biddingEcpm = vlionNativeAdvert.getVlionNativeAdData().getPrice();
                AdLogger.INSTANCE.debug(() -> "menta native biddingSuccess ecpm:" + biddingEcpm, TAG);
                vlionNativeAdvert.notifyWinPrice(biddingEcpm, VlionBidderSource.OtherReason);
            }
            // 注册 logo
            View logoView = containerLayout.findViewById(binder.logoLayoutId);
            if (logoView != null) {
                logoView.setVisibility(View.VISIBLE);
                if (logoView instanceof ViewGroup) {
                    ViewGroup logoLayout = (ViewGroup) logoView;
                    logoLayout.removeAllViews();
                    ImageView logo = new ImageView(context);
                    // 12 dp becomes 12 × density px, for example 36 px at density 3.
                    int logoSize = CommonProvider.getDisplayMetricsManager().dpToPx(12.0F);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(logoSize, logoSize);
                    logo.setLayoutParams(lp);
                    logo.setImageResource(R.drawable.icon_ads_menta);
                    logoLayout.addView(logo);
                    TextView adTxt = new TextView(context);
                    adTxt.setText(context.getString(com.lordarex.mibook.R.string.ads));
                    adTxt.setTextColor(ContextCompat.getColor(context, com.lordarex.libmars.R.color.white));
                    adTxt.setTextSize(8);
                    logoLayout.addView(adTxt, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (logoView instanceof ImageView) {
                    ((ImageView) logoView).setImageResource(R.drawable.icon_ads_menta);
                }
            }

            // 注册广告展示和点击接口
            vlionNativeAdvert.registerNativeView(activity, containerLayout, clickViews,
                    null, new ArrayList<>(), new VlionNativeADEventListener() {
                        @Override
                        public void onClick() {
                            callAdClick();
                        }

                        @Override
                        public void onExposure() {
                            callAdShow();
                        }

                        // Close events are ignored.
                        @Override
                        public void onClose() {

                        }
                    });

            // 注册视频容器
            View adView = null;
            // The media container is filled only for native type 4, and only when Vlion returns a
            // media view.
            FrameLayout mediaView = containerLayout.findViewById(binder.mediaViewId);
            if (mediaView != null && vlionNativeAdvert.getVlionNativeAdData().getVlionNativeType() == 4) {
                adView = vlionNativeAdvert.getNativeMediaAdView();
                if (adView != null) {
                    // The view is detached from any previous parent first, because Android's
                    // addView throws if the child already has a parent.
                    GMAdUtils.removeSelfFromParent(adView);
                    mediaView.setVisibility(View.VISIBLE);
                    mediaView.removeAllViews();
                    mediaView.addView(adView);
                }
            }

        });
    }

    @Override
    public void sendBiddingLoss(int lossBidFee) {
        if (vlionNativeAdvert == null) {
            return;
        }
        try {
            double oneAd = vlionNativeAdvert.getVlionNativeAdData().getPrice();
            int winEcpm = GromoreAdManager.getWinEcpm(lossBidFee, (int) oneAd);
            AdLogger.INSTANCE.debug(() -> "menta native clientBiddingFail pid:" + pid + " winEcpm:" + winEcpm + " selfEcpm:" + oneAd, TAG);
            vlionNativeAdvert.notifyWinPriceFailure(winEcpm, VlionBidderSource.OtherReason, VlionLossReason.BidFailure);
        } catch (Exception e) {
            AdLogger.INSTANCE.debug(() -> "Error in bidding process:" + e.getMessage(), TAG);
        }
    }

    /**
     * Changes the key used by later cache insertions and log lines. It does not touch entries that
     * are already cached.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

}
