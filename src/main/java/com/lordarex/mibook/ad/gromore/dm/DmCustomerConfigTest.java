/*
 * Initializes the DM ad SDK as a custom network for the mediation layer. initializeADN moves the
 * work onto an IO thread through GromoreAdManager.runOnIO and builds a DMConfig whose debug flag
 * and privacy answers come from the config returned by MixAdSdkImpl.Companion.getHeyZapConfig().
 * It then reports the outcome to mediation through callInitSuccess or callInitFail. The
 * PermissionConfig overrides tie app list, OAID and Android ID access to a clean-channel flag read
 * once before init, and they always refuse phone state and location.
 */
package com.lordarex.mibook.ad.gromore.dm;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.priritix.sdk.client.AMSdk;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.common.config.PermissionConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl;
import com.lordarex.mixad.impl.sdk.utils.AdLogger;

import java.util.List;
import java.util.Map;

import com.lordarex.mibook.ad.gromore.GromoreAdManager;

import androidx.core.content.ContextCompat;

public class DmCustomerConfigTest  extends MediationCustomInitLoader {

    /**
     * Prefixed with TTMediationSDK_ and ending in the simple class name, so every log line from
     * this loader shares one filterable tag.
     */
    private static final String TAG = "TTMediationSDK_" + DmCustomerConfigTest.class.getSimpleName();

    @Override
    public String getNetworkSdkVersion() {
        return AMSdk.getSDKVersion();
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> map) {
        return "bidding token";
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> map) {
        return "sdk info";
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {

        // Init runs off the calling thread, so callInitSuccess and callInitFail are invoked from
        // the IO executor rather than from the thread that called initializeADN.
        GromoreAdManager.runOnIO(() -> {
            try {
                // The flag is read once into a final local that the anonymous PermissionConfig
                // captures, so later changes to the clean-channel setting do not change the
                // answers this SDK instance receives.
                final boolean cleanChannel = MixAdSdkImpl.Companion.getHeyZapConfig().isCleanChannel();
                // Debug mode follows the host config. If init or any config call throws, the catch
                // below reports failure instead of success.
                DMAdSdk.getInstance().init(context,
                        new DMConfig().debug(MixAdSdkImpl.Companion.getHeyZapConfig().isDebug())
                                .setPermission(new PermissionConfig() {

                                    @Override
                                    public boolean isCanUseStorage() {
                                        // Storage is allowed only while WRITE_EXTERNAL_STORAGE is
                                        // granted. The check runs on every call, so a permission
                                        // granted after init takes effect.
                                        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
                                    }

                                    @Override
                                    public boolean isCanGetAppList() {
                                        // On a clean channel this returns false, and so do the
                                        // OAID and Android ID checks below. For example,
                                        // cleanChannel=true turns all three into false.
                                        return !cleanChannel;
                                    }

                                    @Override
                                    public boolean isUsePersonalRecommend() {
                                        return super.isUsePersonalRecommend();
                                    }

                                    @Override
                                    public List<String> getAppList() {
                                        return super.getAppList();
                                    }

                                    @Override
                                    public boolean isCanGetOAID() {
                                        //判断是否可以获取oaid
                                        return !cleanChannel;
                                    }

                                    @Override
                                    public boolean isCanGetAndroidId() {
                                        //判断是否可以获取androidId
                                        return !cleanChannel;
                                    }

                                    @Override
                                    public boolean isCanGetPhoneState() {
                                        //判断是否可以获取手机状态
                                        return false;
                                    }

                                    @Override
                                    public String getImei() {
                                        // The identifiers are supplied from the ad SDK's
                                        // config.
                                        return MixAdSdkImpl.Companion.getHeyZapConfig().getImei();
                                    }

                                    @Override
                                    public String getAndroidId() {
                                        // The value comes straight from config on every call and
                                        // does not depend on the clean-channel flag.
                                        return MixAdSdkImpl.Companion.getHeyZapConfig().getAndroidId();
                                    }

                                    @Override
                                    public String getOAID() {
                                        return MixAdSdkImpl.Companion.getHeyZapConfig().getOaid();
                                    }

                                    @Override
                                    public boolean isCanGetLocation() {
                                        //判断是否可以获取位置信息
                                        return false;
                                    }

                                    @Override
                                    public Location getLocation() {
                                        return super.getLocation();
                                    }


                                }));
                // The debug message and success are reached only after init returns without
                // throwing.
                AdLogger.INSTANCE.debug(() -> "DM initialized", TAG);
                callInitSuccess();
            } catch (Exception e) {
                Log.e(TAG, "DM init failed", e);
                // Failure is reported with code -1. The message can be null when the exception
                // carries none.
                callInitFail(-1, e.getMessage());
            }
        });
    }
}
