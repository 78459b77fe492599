/*
 * Initializes the Menta SDK for GroMore mediation on an IO task. It builds a VlionSdkConfig from
 * the app id and key that GroMore supplies. It also attaches a privacy controller whose answers
 * come from the shared MixAdSdkImpl config and from runtime permission state. It then sets the
 * personalized-ad flag, calls VlionSDk.init and reports the outcome through callInitSuccess or
 * callInitFail. Version, SDK info and bidding token are answered synchronously.
 */
package com.lordarex.mibook.ad.gromore.menta;

import android.app.Application;
import android.content.Context;

import cn.vlion.ad.inland.base.util.init.VlionPrivateController;
import cn.vlion.ad.inland.base.util.init.VlionSdkConfig;
import cn.vlion.ad.inland.core.init.VlionSDk;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.lordarex.mixad.impl.sdk.MixAdSdkImpl;
import com.lordarex.mixad.impl.sdk.utils.AdLogger;

import java.util.Map;

import com.lordarex.mibook.ad.gromore.GromoreAdManager;

import androidx.core.content.ContextCompat;

public class MentaCustomerConfig extends MediationCustomInitLoader {

    private static final String TAG = "TTMediationSDK_" + MentaCustomerConfig.class.getSimpleName();

    @Override
    public String getNetworkSdkVersion() {
        // The version string is read directly from the SDK rather than stored here.
        return VlionSDk.getSdkVersionName();
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig adnConfig, Map<String, Object> extraObject) {
        GromoreAdManager.runOnIO(() -> {
            try {
                // The id and key are taken from the network configuration that GroMore hands to
                // this loader.
                String appId = adnConfig.getAppId();
                String appKey = adnConfig.getAppKey();
                VlionSdkConfig config = new VlionSdkConfig.Builder()
                        .setAppId(appId)
                        .setAppKey(appKey)
                        .setEnableLog(MixAdSdkImpl.Companion.getHeyZapConfig().isDebug())
                        .setPrivateController(new VlionPrivateController() {
                            @Override
                            public boolean isCanReadAppList() {
                                // Reading the installed app list is allowed except in the clean
                                // channel, the same flag that makes the ad loaders refuse to load.
                                return !MixAdSdkImpl.Companion.getHeyZapConfig().isCleanChannel();
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                // Evaluated on each call against the context given to
                                // initializeADN, so a permission granted after init is seen if the
                                // SDK asks again.
                                return ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == android.content.pm.PackageManager.PERMISSION_GRANTED;
                            }

                            @Override
                            public boolean isCanUseGaid() {
                                // GAID use is refused on every call.
                                return false;
                            }

                            @Override
                            public String getOaid() {
                                // The OAID is looked up in the shared config each time the SDK
                                // asks for it.
                                return MixAdSdkImpl.Companion.getHeyZapConfig().getOaid();
                            }
                        })
                        .build();
                // Personalized ads are switched on before init unless the app runs in privacy mode.
                VlionSDk.setPersonalizedAdState(!MixAdSdkImpl.Companion.getHeyZapConfig().isPrivacyMode());
                // The application context is cast to Application; if it is not one, the
                // ClassCastException is caught below and reported as an init failure.
                VlionSDk.init((Application) context.getApplicationContext(), config);

                AdLogger.INSTANCE.debug(() -> "MENTA initialized", TAG);
                // Success is reported only when no exception was thrown; on failure the error is
                // logged and reported as an init failure.
                callInitSuccess();
            } catch (Exception e) {
                AdLogger.INSTANCE.debug(() -> "MentaSdk failed to initialize with error: " + e.getMessage(), TAG);
                // -1 is the generic code these adapters use when no SDK code is available; the
                // exception message becomes the error text.
                callInitFail(-1, e.getMessage());
            }
        });
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> extraObject) {
        // Fixed text, independent of the context and extras; getBiddingToken likewise returns a
        // constant.
        return "sdk info";
    }

    @Override
    public String getBiddingToken(Context context, Map<String, Object> extraObject) {
        return "bidding token";
    }
}
