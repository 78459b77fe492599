/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.ad;

import com.heytap.msp.mobad.api.MobAdManager;

/** What every loaded ad has: its ecpm, and the bid, win and loss notices. */
public class BiddingAd {
    private final int ecpm = MobAdManager.ecpm;

    public int getEcpm() {
        return ecpm;
    }

    public void setBidECPM(int ecpm) {
    }

    public void notifyRankWin(int winPrice) {
        MobAdManager.notice("notifyRankWin " + winPrice);
    }

    public void notifyRankLoss(int reason, String winBidder, int winPrice) {
        MobAdManager.notice("notifyRankLoss " + reason + " " + winBidder + " " + winPrice);
    }

    public void destroyAd() {
    }
}
