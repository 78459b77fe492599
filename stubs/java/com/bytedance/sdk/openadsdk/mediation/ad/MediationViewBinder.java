/* Stand-in for the closed CSJ SDK's GroMore mediation; see com.bytedance.sdk.openadsdk.TTAdSdk. */
package com.bytedance.sdk.openadsdk.mediation.ad;

/** Ids of the app's native ad views: the logo's layout and the media view. */
public class MediationViewBinder {
    public int logoLayoutId;
    public int mediaViewId;
}
