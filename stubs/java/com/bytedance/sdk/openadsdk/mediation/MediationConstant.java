/* Stand-in for the closed CSJ SDK's GroMore mediation; see com.bytedance.sdk.openadsdk.TTAdSdk. */
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    public enum AdIsReadyStatus {
        AD_IS_READY, AD_IS_NOT_READY
    }
}
