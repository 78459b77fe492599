/* Stand-in for the closed ToBid (WindMill) ad SDK; see WindMillAd. */
package com.velrilio.sdk.banner;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A banner of a ToBid placement: it loads through the banner adapter of the placement's network and
 * then holds that adapter's view; the adapter's show, click and close reach the listener. The host's
 * win or loss notice (its AUCTION_PRICE: the winning price) goes to notifyBiddingResult of the
 * network's adapter proxy with the adapter's channel object.
 */
public class WMBannerView extends FrameLayout implements WMCustomBannerAdapter.Bridge {
    public interface WMBannerAdListener {
        void onAdLoadSuccess(String placementId);

        void onAdLoadError(WMAdapterError error, String placementId);

        void onAdShown();

        void onAdClicked();

        void onAdClosed();
    }

    private final int ecpm = WindMillAd.ecpm;
    private WMBannerAdListener listener;
    private WMCustomBannerAdapter adapter;
    private String placementId;
    private JSONObject placement;

    public WMBannerView(Context context) {
        super(context);
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void loadAd(String placementId) {
        this.placementId = placementId;
        placement = WindMillAd.sharedAds().placement(placementId);
        try {
            adapter = (WMCustomBannerAdapter) Class.forName(placement.getString("banner")).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            onFailed(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "no adapter for " + placementId));
            return;
        }
        adapter.bind(this);
        Map<String, Object> serverExtras = new HashMap<>();
        serverExtras.put("placementId", placement.optString("placementId"));
        serverExtras.put("adSize", placement.optString("adSize"));
        adapter.loadAd(getContext(), new HashMap<>(), serverExtras);
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        notifyBiddingResult(true, info);
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        notifyBiddingResult(false, info);
    }

    private void notifyBiddingResult(boolean isWin, Map<String, Object> info) {
        String price = String.valueOf(info.get("AUCTION_PRICE"));
        Map<String, Object> options = new HashMap<>();
        options.put(WMBidUtil.WIN_ECPM, price);
        try {
            Class.forName(placement.getString("proxy")).getMethod("notifyBiddingResult", Object.class, boolean.class, String.class, Map.class)
                    .invoke(null, adapter.getChannelObject(), isWin, price, options);
        } catch (Exception e) {
            Log.w("WindMill", "bidding result not handed on: " + e);
        }
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroyAd();
        }
    }

    @Override
    public void onLoaded(WMCustomBannerAdapter adapter) {
        removeAllViews();
        addView(adapter.getBannerView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listener.onAdLoadSuccess(placementId);
    }

    @Override
    public void onFailed(WMAdapterError error) {
        listener.onAdLoadError(error, placementId);
    }

    @Override
    public void onEvent(String event) {
        if (event.equals("show")) {
            listener.onAdShown();
        } else if (event.equals("click")) {
            listener.onAdClicked();
        } else {
            listener.onAdClosed();
        }
    }
}
