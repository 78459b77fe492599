/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads;

public class AppInfo {
    public String getAppName() {
        return null;
    }

    public String getPkgName() {
        return null;
    }
}
