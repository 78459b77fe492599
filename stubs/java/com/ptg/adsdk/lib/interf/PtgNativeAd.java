/* Stand-in for the closed PTG ad SDK: answers with a plain ad; see PtgAdSdk. */
package com.ptg.adsdk.lib.interf;

import android.view.View;
import android.view.ViewGroup;

import com.ptg.adsdk.lib.model.AdError;

import java.util.List;

public interface PtgNativeAd {
    String getTitle();

    String getDescription();

    List<String> getImageUrls();

    int getEcpm();

    void sendWinNotification(int price);

    void sendLossNotification(int winPrice, int reason);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, NativeAdInteractionListener listener);

    void destroy();

    interface LoadListener {
        void onNativeAdLoad(List<PtgNativeAd> ads);

        void onError(AdError error);
    }

    interface NativeAdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onRenderFail(AdError error);
    }
}
