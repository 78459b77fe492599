/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad.splash;

import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.loader.InteractionListener;

import java.util.Map;

public interface ISplashAd<T> {
    MsAd.Data getData();

    void setInteractionListener(InteractionListener listener);

    void showAd(ViewGroup container, T extra);

    void showAd(ViewGroup container);

    void sendWinNotification(Map<String, Object> extras);

    void sendLossNotification(Map<String, Object> extras);
}
