/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads;

public class BannerAdSize {
    private final int width;
    private final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
