/* Stand-in for the closed Noah ("HC") ad SDK: answers with a plain ad; see NoahSdk. */
package com.noah.api;

/** What every loaded ad has: its price, valid until destroyed, and the win and loss notices. */
public abstract class BaseAd {
    private final double price = NoahSdk.price;
    private boolean destroyed;

    public double getPrice() {
        return price;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int winPrice, int reason) {
    }

    public void destroy() {
        destroyed = true;
    }
}
