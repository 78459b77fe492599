/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads;

import java.util.Map;

/** What every bidding ad has: its bid once loaded, and the notices of its win or loss. */
public abstract class BiddingAd {
    private BiddingInfo biddingInfo;

    public boolean isLoaded() {
        return biddingInfo != null;
    }

    public BiddingInfo getBiddingInfo() {
        return biddingInfo;
    }

    /** Loads: the bid is set, and then the load is told on the main thread. */
    protected void answer(Runnable loaded) {
        HwAds.post(() -> {
            biddingInfo = new BiddingInfo();
            loaded.run();
        });
    }

    public void sendBiddingSuccess(Map<String, Object> info, ReportUrlListener listener) {
        HwAds.post(listener::reportSuccess);
    }

    public void sendBiddingFailed(Map<String, Object> info, ReportUrlListener listener) {
        HwAds.post(listener::reportSuccess);
    }

    public void destroy() {
        biddingInfo = null;
    }
}
