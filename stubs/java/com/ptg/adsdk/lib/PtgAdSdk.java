/* Stand-in for the closed PTG ad SDK: answers with a plain ad. */
package com.ptg.adsdk.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ptg.adsdk.lib.interf.PtgCustomController;
import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.interf.PtgNativeAd;
import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts at once; a load answers on the main thread with a plain ad of price ecpm, or with
 * loadError when a test sets it. A shown ad reports its show and its close (and the reward of a
 * rewarded video); a splash ad shows a blank view.
 */
public class PtgAdSdk {
    public static AdError loadError;
    public static int ecpm;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface InitCallback {
        void onSuccess();

        void onFail(int code, String message);
    }

    /**
     * Ignores appId and controller and always posts onSuccess, so onFail is never reached.
     */
    public static void init(Context context, String appId, PtgCustomController controller, InitCallback callback) {
        handler.post(callback::onSuccess);
    }

    public static String getSdkVersion() {
        return "1.0";
    }

    /**
     * timeoutMs is ignored and onTimeout is never called; the load answers on a later main-thread
     * turn.
     */
    public static void loadSplashAd(Context context, String codeId, int timeoutMs, PtgSplashAd.LoadListener listener) {
        if (!failed(listener::onError)) {
            handler.post(() -> listener.onSplashAdLoad(new SplashAd(ecpm)));
        }
    }

    public static void loadInteractionAd(Activity activity, String codeId, PtgInteractionAd.LoadListener listener) {
        if (!failed(listener::onError)) {
            handler.post(() -> listener.onInteractionAdLoad(new InteractionAd(ecpm)));
        }
    }

    public static void loadRewardVideoAd(Context context, String codeId, PtgRewardVideoAd.LoadListener listener) {
        if (!failed(listener::onError)) {
            handler.post(() -> listener.onRewardVideoAdLoad(new RewardVideoAd(ecpm)));
        }
    }

    /**
     * Gives exactly count ads, all priced at ecpm; a count of zero gives an empty list rather than
     * an error.
     */
    public static void loadNativeAd(Context context, String codeId, int count, PtgNativeAd.LoadListener listener) {
        if (!failed(listener::onError)) {
            List<PtgNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeAd(ecpm));
            }
            handler.post(() -> listener.onNativeAdLoad(ads));
        }
    }

    private interface ErrorListener {
        void onError(AdError error);
    }

    private static boolean failed(ErrorListener listener) {
        AdError error = loadError;
        if (error != null) {
            handler.post(() -> listener.onError(error));
        }
        return error != null;
    }

    private abstract static class PlainAd {
        private final int price;

        PlainAd(int price) {
            this.price = price;
        }

        public int getEcpm() {
            return price;
        }

        public void sendWinNotification(int price) {
        }

        public void sendLossNotification(int winPrice, int reason) {
        }

        public void destroy() {
        }
    }

    private static class SplashAd extends PlainAd implements PtgSplashAd {
        private SplashInteractionListener listener;

        SplashAd(int price) {
            super(price);
        }

        @Override
        public void setSplashInteractionListener(SplashInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showAd(ViewGroup container) {
            container.addView(new View(container.getContext()),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            handler.post(listener::onAdShow);
            handler.post(listener::onAdTimeOver);
        }
    }

    private static class InteractionAd extends PlainAd implements PtgInteractionAd {
        private InteractionListener listener;

        InteractionAd(int price) {
            super(price);
        }

        @Override
        public void setInteractionListener(InteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInteractionAd(Activity activity) {
            handler.post(listener::onAdShow);
            handler.post(listener::onAdDismiss);
        }
    }

    private static class RewardVideoAd extends PlainAd implements PtgRewardVideoAd {
        private RewardAdInteractionListener listener;

        RewardVideoAd(int price) {
            super(price);
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Plays nothing: show, completion, a verified reward and close are posted in that order,
         * so the reward always comes before close.
         */
        @Override
        public void showRewardVideoAd(Activity activity) {
            handler.post(listener::onAdShow);
            handler.post(listener::onVideoComplete);
            handler.post(() -> listener.onRewardVerify(true));
            handler.post(listener::onAdClose);
        }
    }

    private static class NativeAd extends PlainAd implements PtgNativeAd {
        NativeAd(int price) {
            super(price);
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public List<String> getImageUrls() {
            return Collections.emptyList();
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                               NativeAdInteractionListener listener) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked());
            }
            handler.post(listener::onAdShow);
        }
    }
}
