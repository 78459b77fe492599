/* Stand-in for the closed CSJ SDK with its GroMore mediation; see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

/** Loads the ads of a code id; every answer comes on the main thread. */
public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(java.util.List<TTFeedAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        Auction.run(context, slot, winner -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(winner)), listener::onError);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        Auction.run(context, slot, winner -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(winner)), listener::onError);
    }

    /**
     * This stub ignores timeoutMs and waits up to Auction.TIMEOUT_MS, unlike CSJ, which fails the
     * splash load once timeoutMs passes.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        Auction.run(context, slot, winner -> listener.onSplashRenderSuccess(new CSJSplashAd(winner)),
                (code, message) -> listener.onSplashLoadFail(new CSJAdError(code, message)));
    }

    /**
     * This stub gives one ad, whatever count the slot asks for.
     */
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        Auction.run(context, slot, winner -> listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(winner))), listener::onError);
    }
}
