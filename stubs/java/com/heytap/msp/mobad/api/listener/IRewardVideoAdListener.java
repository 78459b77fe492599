/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdClick(long time);

    @Deprecated
    void onAdFailed(String message);

    void onAdFailed(int code, String message);

    void onAdSuccess();

    void onReward(Object... args);

    void onVideoPlayClose(long time);

    void onVideoPlayError(String message);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onLandingPageOpen();

    void onLandingPageClose();
}
