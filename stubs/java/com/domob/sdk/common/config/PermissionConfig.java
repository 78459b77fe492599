/* Stand-in for the closed Domob (DM) ad SDK: answers with a plain ad; see platform.DMAdSdk. */
package com.domob.sdk.common.config;

import android.location.Location;

import java.util.List;

/** What the SDK may read from the device; the app overrides the answers. */
public abstract class PermissionConfig {
    public boolean isCanUseStorage() {
        return true;
    }

    public boolean isCanGetAppList() {
        return true;
    }

    public boolean isUsePersonalRecommend() {
        return true;
    }

    public List<String> getAppList() {
        return null;
    }

    public boolean isCanGetOAID() {
        return true;
    }

    public boolean isCanGetAndroidId() {
        return true;
    }

    public boolean isCanGetPhoneState() {
        return true;
    }

    public String getImei() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getOAID() {
        return null;
    }

    public boolean isCanGetLocation() {
        return true;
    }

    public Location getLocation() {
        return null;
    }
}
