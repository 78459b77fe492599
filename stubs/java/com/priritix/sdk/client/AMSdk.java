/* Stand-in for the closed Domob (DM) ad SDK, whose package is renamed com.priritix here. */
package com.priritix.sdk.client;

public class AMSdk {
    public static String getSDKVersion() {
        return "1.0";
    }
}
