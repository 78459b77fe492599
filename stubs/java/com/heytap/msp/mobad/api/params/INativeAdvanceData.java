/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.List;

public interface INativeAdvanceData {
    INativeComplianceInfo getComplianceInfo();

    String getTitle();

    String getDesc();

    List<INativeAdFile> getImgFiles();

    List<INativeAdFile> getIconFiles();

    /** 13 is a video. */
    int getCreativeType();

    boolean isAdValid();

    int getEcpm();

    void setBidECPM(int ecpm);

    void notifyRankWin(int winPrice);

    void notifyRankLoss(int reason, String winBidder, int winPrice);

    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews);

    void bindMediaView(Context context, MediaView mediaView, INativeAdvanceMediaListener listener);

    void setInteractListener(INativeAdvanceInteractListener listener);
}
