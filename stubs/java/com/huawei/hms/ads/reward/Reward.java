/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads.reward;

public class Reward {
    public String getName() {
        return "reward";
    }

    public int getAmount() {
        return 1;
    }
}
