/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads;

public interface ReportUrlListener {
    void reportFailed(String message, int code);

    void reportSuccess();
}
