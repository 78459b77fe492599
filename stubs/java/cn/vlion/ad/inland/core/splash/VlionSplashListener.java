/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.core.splash;

import cn.vlion.ad.inland.core.config.VlionAdError;

public interface VlionSplashListener {
    void onAdClick();

    void onAdClose();

    void onAdExposure();

    void onAdLoadFailure(VlionAdError error);

    void onAdLoadSuccess(double price);

    void onAdRenderFailure(VlionAdError error);

    void onAdRenderSuccess();

    void onAdShowFailure(VlionAdError error);

    void onAdSkip();
}
