/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads;

/** A bid: its price and the addresses of its win and loss notices, with macros to fill. */
public class BiddingInfo {
    private final Float price = HwAds.price;

    public Float getPrice() {
        return price;
    }

    public String getNurl() {
        return "https://hms-ads.example/win?price=SECOND_PRICE&cur=AUCTION_CURRENCY&cp=AUCTION_CP_ID";
    }

    public String getLurl() {
        return "https://hms-ads.example/loss?reason=AUCTION_LOSS&price=AUCTION_PRICE&cur=AUCTION_CURRENCY&cp=AUCTION_CP_ID";
    }

    public String getCur() {
        return "CNY";
    }
}
