/* Stand-in for the closed CSJ SDK with its GroMore mediation; see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A loaded ad of any format: its price, and the app's win or loss notice, which reaches the custom
 * network that won the code id.
 */
public abstract class TTClientBidding {
    final Auction.Entry entry;

    TTClientBidding(Auction.Entry entry) {
        this.entry = entry;
        entry.target = this;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", entry.price);
        return info;
    }

    public void win(Double auctionBidToWin) {
        entry.bidResult(true, auctionBidToWin, 0);
    }

    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        entry.bidResult(false, auctionPrice, Integer.parseInt(lossReason));
    }

    public void destroy() {
        if (entry.loader != null) {
            entry.loader.onDestroy();
        }
    }

    /** An event of a shown ad, on the main thread. */
    abstract void onEvent(String event, Object arg);
}
