/* Stand-in for the closed Noah ("HC") ad SDK: answers with a plain ad; see NoahSdk. */
package com.noah.api;

import android.util.Log;

/** What every loaded ad has: its price, valid until destroyed, and the win and loss notices (written to the log). */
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
        Log.d("NoahSdk", "sendWinNotification " + price);
    }

    public void sendLossNotification(int winPrice, int reason) {
        Log.d("NoahSdk", "sendLossNotification " + winPrice + " " + reason);
    }

    public void destroy() {
        destroyed = true;
    }
}
