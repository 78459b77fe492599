/*
 * Connects the HMS ads library to the WindMill custom-adapter framework. initializeADN stores the
 * context, applies the personalized-ads setting to the HMS request options, initializes HwAds, and
 * reports success or failure to the base class. notifyPrivacyStatusChange reapplies that setting,
 * but only once a context has been stored. The static helper createAdParam builds request
 * parameters for a load. The static helper notifyBiddingResult reports a win or loss to the HMS ad
 * object that took part in the auction.
 */
package com.velrilio.huaweilite;

import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.splash.SplashAd;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.velrilio.sdk.models.BidPrice;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HwAdapterProxy extends WMCustomAdapterProxy {

    /**
     * Set by initializeADN; notifyPrivacyStatusChange treats a non-null value as the sign that
     * initialization has begun.
     */
    private Context context;

    /**
     * Only bidType 1 attaches bidding data: a BiddingParam keyed by adId with floor, floor
     * currency and package names, plus a one-element currency list and tMax when positive. Any
     * other bidType yields an AdParam with none of these.
     */
    public static AdParam createAdParam(int bidType, String adId, int tMax, float bidFloor, String bidFloorCur, String currency, List<String> packageNames) {
        AdParam.Builder builder = new AdParam.Builder();
        if(bidType == 1) {
            BiddingParam.Builder biddingBuilder = new BiddingParam.Builder();
            biddingBuilder.setBidFloor(bidFloor);
            biddingBuilder.setBidFloorCur(bidFloorCur);
            biddingBuilder.setBpkgName(packageNames);
            builder.addBiddingParamMap(adId, biddingBuilder.build());
            builder.setCur(Collections.singletonList(currency));
            // A tMax of zero or below is not passed, so the builder keeps its own value.
            if(tMax > 0) {
                builder.setTMax(tMax);
            }
        }
        return builder.build();
    }

    /**
     * Dispatches on the runtime type of ad; objects that are not RewardAd, InterstitialAd,
     * SplashAd or NativeAd are skipped without a report. Any exception is caught and logged, so
     * the caller is never interrupted.
     */
    public static void notifyBiddingResult(final Object ad, boolean isWin, String price, Map<String, Object> options) {
        try {
            // bidInfoWithChannel is built before the branch because the loss path reads the
            // winner's eCPM from it.
            Map bidInfoToOut = WMBidUtil.getBidInfoToOut(isWin, options);
            Map<String, String> bidInfoWithChannel = WMBidUtil.getBidInfoWithChannel(43, isWin, options, (HashMap) bidInfoToOut);
            if(isWin) {
                final HashMap<String, Object> winInfo = new HashMap<>();
                if(ad == null) {
                    return;
                }

                // The price string is parsed as an integer and scaled by 0.01, so "1500" is
                // reported as 15.0.
                winInfo.put("SECOND_PRICE", WMBidUtil.parseInt(price).intValue() * 0.01);
                winInfo.put("AUCTION_CURRENCY", BidPrice.CNY);
                // Both callbacks only log, so a failed report leaves no trace in adapter state.
                ReportUrlListener listener  = new ReportUrlListener() {
                    @Override
                    public final void reportFailed(String message, int code) {
                        if(WMLogUtil.isEnableLog) {
                            WMLogUtil.i(ad.getClass().getSimpleName() + " send win reportFailed " + message + " : " + code + " info " + WMLogUtil.MapToString(winInfo));
                        }
                    }

                    @Override
                    public final void reportSuccess() {
                        if(WMLogUtil.isEnableLog) {
                            WMLogUtil.i(ad.getClass().getSimpleName() + " send win reportSuccess info " + WMLogUtil.MapToString(winInfo));
                        }
                    }
                };

                if(ad instanceof RewardAd) {
                    ((RewardAd)ad).sendBiddingSuccess(winInfo, listener);
                } else if(ad instanceof InterstitialAd) {
                    ((InterstitialAd)ad).sendBiddingSuccess(winInfo, listener);
                } else if(ad instanceof SplashAd) {
                    ((SplashAd)ad).sendBiddingSuccess(winInfo, listener);
                } else if(ad instanceof NativeAd) {
                    ((NativeAd)ad).sendBiddingSuccess(winInfo, listener);
                }
            } else {

                final HashMap<String, Object> lossInfo = new HashMap<>();
                if(ad == null) {
                    return;
                }

                lossInfo.put("AUCTION_LOSS", 102);
                lossInfo.put("AUCTION_CURRENCY", BidPrice.CNY);
                // The winning eCPM gets the same 0.01 scaling: a WIN_ECPM of "2000" becomes an
                // AUCTION_PRICE of 20.0.
                lossInfo.put("AUCTION_PRICE", WMBidUtil.parseInt((String)bidInfoWithChannel.get(WMBidUtil.WIN_ECPM)).intValue() * 0.01);
                // Package and app name are sent as empty strings.
                lossInfo.put("AUCTION_APP_PKG", "");
                lossInfo.put("AUCTION_APP_NAME", "");
                lossInfo.put("AUCTION_CP_ID", 100);
                ReportUrlListener listener  = new ReportUrlListener() {
                    @Override
                    public final void reportFailed(String message, int code) {
                        if(WMLogUtil.isEnableLog) {
                            WMLogUtil.i(ad.getClass().getSimpleName() + " send loss reportFailed " + message + " : " + code + " info " + WMLogUtil.MapToString(lossInfo));
                        }
                    }

                    @Override
                    public final void reportSuccess() {
                        if(WMLogUtil.isEnableLog) {
                            WMLogUtil.i(ad.getClass().getSimpleName() + " send loss reportSuccess info " + WMLogUtil.MapToString(lossInfo));
                        }
                    }
                };

                if(ad instanceof RewardAd) {
                    ((RewardAd)ad).sendBiddingFailed(lossInfo, listener);
                } else if(ad instanceof InterstitialAd) {
                    ((InterstitialAd)ad).sendBiddingFailed(lossInfo, listener);
                } else if(ad instanceof SplashAd) {
                    ((SplashAd)ad).sendBiddingFailed(lossInfo, listener);
                } else if(ad instanceof NativeAd) {
                    ((NativeAd)ad).sendBiddingFailed(lossInfo, listener);
                }
            }
        } catch (Throwable e) {
            // Parse failures and errors thrown by the HMS report calls all end here and are only
            // logged.
            WMLogUtil.e("notifyBiddingResult error" + e.getMessage());
        }

    }


    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public int getAdapterSdkVersion() {
        return 39000;
    }

    @Override
    public String getNetworkSdkVersion() {
        // Comes from the linked HwAds library at runtime, unlike the fixed adapter version above.
        return HwAds.getSDKVersion();
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> params) {
        try {
            this.context = context;
            String appid = (String) params.get("appId");
            SigmobLog.i(getClass().getSimpleName() + " initializeADN:" + appid);
            RequestOptions options;
            RequestOptions.Builder requestOptionsBuilder = HwAds.getRequestOptions().toBuilder();
            // The builder goes to callInitBefore before the privacy flag is set, so the
            // setNonPersonalizedAd call below has the last word on that field.
            callInitBefore(requestOptionsBuilder);
            // Personalized advertising on maps to setNonPersonalizedAd(0), off maps to 1.
            if (WindMillAd.sharedAds().isPersonalizedAdvertisingOn()) {
                options = requestOptionsBuilder.setNonPersonalizedAd(0).build();
            } else {
                options = requestOptionsBuilder.setNonPersonalizedAd(1).build();
            }
            // The options are installed ahead of init, so the privacy choice is in place when the
            // library starts.
            HwAds.setRequestOptions(options);
            HwAds.init(context);
            callInitSuccess();
        } catch (Throwable e) {
            e.getMessage();
            // Any throwable, such as a non-String appId or null params, becomes an adapter-load
            // error reported through callInitFail.
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public void notifyPrivacyStatusChange() {
        try {
            // Without a stored context initializeADN has not run yet, and the current setting is
            // applied when it later builds its options.
            if (context != null) {
                RequestOptions options;
                RequestOptions requestOptions = HwAds.getRequestOptions();
                if (WindMillAd.sharedAds().isPersonalizedAdvertisingOn()) {
                    // Starts from the current HMS options, so only the non-personalized flag
                    // changes.
                    options = requestOptions.toBuilder().setNonPersonalizedAd(0).build();
                } else {
                    options = requestOptions.toBuilder().setNonPersonalizedAd(1).build();
                }
                HwAds.setRequestOptions(options);
            }
        } catch (Exception e) {
            WMLogUtil.e("notifyPrivacyStatusChange error " + e.getMessage());
        }
    }
}
