/* Stand-in for the closed Huawei (HMS) ads SDK: answers with a plain ad; see HwAds. */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;

/** A blank banner: loaded at once, opened once it is on screen, clicked through itself. */
public class BannerView extends FrameLayout {
    private AdListener listener = new AdListener();

    public BannerView(Context context) {
        super(context);
        setOnClickListener(v -> listener.onAdClicked());
    }

    public void setBannerAdSize(BannerAdSize size) {
        setMinimumWidth(size.getWidth());
        setMinimumHeight(size.getHeight());
    }

    public void setAdId(String adId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        HwAds.post(listener::onAdLoaded);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HwAds.post(listener::onAdOpened);
    }

    public void destroy() {
        listener = new AdListener();
    }
}
