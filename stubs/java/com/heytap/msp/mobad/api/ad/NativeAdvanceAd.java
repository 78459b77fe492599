/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeComplianceInfo;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;
import java.util.List;

public class NativeAdvanceAd {
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Always answers with exactly one ad and never calls onAdFailed, which the real SDK uses when
     * a load fails.
     */
    public void loadAd() {
        INativeAdvanceData data = new Data();
        MobAdManager.post(() -> listener.onAdSuccess(Collections.singletonList(data)));
    }

    /** A plain image ad; bound to the app's views, it is shown, and a click view reports its click. */
    private static class Data extends BiddingAd implements INativeAdvanceData {
        private INativeAdvanceInteractListener listener;

        @Override
        public INativeComplianceInfo getComplianceInfo() {
            return null;
        }

        @Override
        public String getTitle() {
            return "OPPO";
        }

        @Override
        public String getDesc() {
            return null;
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(() -> "https://heytap-ads.example/cover.png");
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return null;
        }

        @Override
        public int getCreativeType() {
            return 3;
        }

        @Override
        public boolean isAdValid() {
            return true;
        }

        /**
         * Reports onShow at once without using the container; setInteractListener must come first,
         * since clicks and the show go to that listener.
         */
        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onClick());
            }
            MobAdManager.post(() -> listener.onShow());
        }

        @Override
        public void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener) {
        }

        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            this.listener = listener;
        }
    }
}
