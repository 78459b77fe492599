/*
 * Adapts the Huawei ads SDK to the GroMore custom-network init contract. initializeADN queues the
 * work on an IO task and initializes HwAds only when the ROM check reports Huawei. It answers
 * through callInitSuccess or callInitFail, while the info and bidding-token hooks return fixed
 * text.
 */
package com.lordarex.mibook.ad.gromore.huawei;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.huawei.hms.ads.HwAds;
import com.lordarex.mixad.impl.sdk.utils.AdLogger;

import com.lordarex.libsupport.RomUtils;

import java.util.Map;

import com.lordarex.mibook.ad.gromore.GromoreAdManager;

public class HuaweiCustomerConfig extends MediationCustomInitLoader {

    private static final String TAG = "TTMediationSDK_" + HuaweiCustomerConfig.class.getSimpleName();

    @Override
    public String getNetworkSdkVersion(){
        return HwAds.getSDKVersion();
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig adnConfig, Map<String, Object> extraObject) {
        // The body runs asynchronously, so initializeADN returns before any success or failure has
        // been reported.
        GromoreAdManager.runOnIO(() -> {
            try {
                // Without HMS support the SDK is not initialized, but init is still reported as done
                if (!RomUtils.isHuawei()) {
                    callInitSuccess();
                    return;
                }
                HwAds.init(context);
                AdLogger.INSTANCE.debug(() -> "HW initialized", TAG);
                callInitSuccess();
            }catch (Exception e){
                AdLogger.INSTANCE.debug(() -> "HW init failed: " + e, TAG);
                // An exception from the ROM check or from HwAds.init becomes failure code -1 with
                // the exception message.
                callInitFail(-1, e.getMessage());
            }
        });
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> extraObject) {
        // Fixed text, independent of the context and extras; getBiddingToken behaves the same way.
        return "sdk info";
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> extraObject) {
        return "bidding token";
    }
}
