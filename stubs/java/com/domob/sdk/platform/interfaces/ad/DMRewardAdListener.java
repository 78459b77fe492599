/* Stand-in for the closed Domob (DM) ad SDK: answers with a plain ad; see platform.DMAdSdk. */
package com.domob.sdk.platform.interfaces.ad;

public interface DMRewardAdListener {
    void onLoadSuccess(DMTemplateAd ad);

    void onLoadFail(int code, String message);

    void onRenderSuccess(DMTemplateAd ad);

    void onRenderFail(int code, String message);
}
