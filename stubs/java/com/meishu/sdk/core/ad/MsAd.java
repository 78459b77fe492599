/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad;

import android.util.Log;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.loader.InteractionListener;

import java.util.Map;

/** What every loaded ad has: its data (with the price), its interaction listener, and the notices. */
public class MsAd {
    private final Data data = new Data(String.valueOf(AdSdk.ecpm));
    protected InteractionListener interactionListener;

    public Data getData() {
        return data;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void sendWinNotification(Map<String, Object> extras) {
        Log.d("MeishuSdk", "win " + extras);
    }

    public void sendLossNotification(Map<String, Object> extras) {
        Log.d("MeishuSdk", "loss " + extras);
    }

    /** Reports the ad's exposure, then its close. */
    protected void shown() {
        AdSdk.post(() -> interactionListener.onAdExposure());
        AdSdk.post(() -> interactionListener.onAdClosed());
    }

    public static class Data {
        private final String ecpm;

        Data(String ecpm) {
            this.ecpm = ecpm;
        }

        public String getEcpm() {
            return ecpm;
        }
    }
}
