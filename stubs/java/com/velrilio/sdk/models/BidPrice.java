/* Stand-in for the closed ToBid (WindMill) ad SDK; see WindMillAd. */
package com.velrilio.sdk.models;

public class BidPrice {
    public static final String CNY = "CNY";
}
