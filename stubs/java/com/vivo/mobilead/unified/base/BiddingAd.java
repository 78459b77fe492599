/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.manager.VivoAdManager;

/** What every loaded ad has: its price, and the win and loss notices. */
public class BiddingAd {
    private final int price = VivoAdManager.price;

    public int getPrice() {
        return price;
    }

    public void sendWinNotification(int price) {
        VivoAdManager.notice("sendWinNotification " + price);
    }

    public void sendLossNotification(int reason, int winPrice, int winBidder, String winBidderName) {
        VivoAdManager.notice("sendLossNotification " + reason + " " + winPrice + " " + winBidder);
    }
}
