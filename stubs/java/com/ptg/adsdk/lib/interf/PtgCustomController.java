/* Stand-in for the closed PTG ad SDK: answers with a plain ad; see PtgAdSdk. */
package com.ptg.adsdk.lib.interf;

/** What the SDK may read of the device; the app overrides it. */
public abstract class PtgCustomController {
    public String getMediaAndroidId() {
        return "";
    }

    public boolean isAllowSDKObtainOaId() {
        return true;
    }

    public String getMediaDeviceOaId() {
        return "";
    }

    public String getMediaDeviceImei() {
        return "";
    }

    public boolean isAllowSDKObtainLocation() {
        return true;
    }

    public boolean isAllowSDKObtainAndroidId() {
        return true;
    }

    @Deprecated
    public boolean isAllowSDKObtainIp() {
        return true;
    }

    @Deprecated
    public String getMediaIp() {
        return "";
    }

    @Deprecated
    public boolean isAllowSDKObtainStoragePermission() {
        return true;
    }

    public boolean isAllowSDKInstallList() {
        return true;
    }

    public boolean isAllowSDKObtainWriteExternal() {
        return true;
    }

    public String getAliBoot() {
        return "";
    }

    public String getAliUpdate() {
        return "";
    }
}
