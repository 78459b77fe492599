/* Stand-in for the closed Noah ("HC") ad SDK: answers with a plain ad; see NoahSdk. */
package com.noah.api;

import android.telephony.TelephonyManager;

public class NoahSdkConfig {
    /** The device ids the app lets the SDK have. */
    public abstract static class NoahOuterSettings {
        public String getDeviceId(TelephonyManager manager) {
            return null;
        }

        public String getDeviceId(TelephonyManager manager, int slot) {
            return null;
        }

        public String getImei(TelephonyManager manager) {
            return null;
        }

        public String getImei(TelephonyManager manager, int slot) {
            return null;
        }

        public String getOAID() {
            return null;
        }

        public String getOAID2() {
            return null;
        }
    }

    public static class Builder {
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setOuterSettings(NoahOuterSettings settings) {
            return this;
        }

        public NoahSdkConfig build() {
            return new NoahSdkConfig();
        }
    }
}
