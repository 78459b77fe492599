package com.lordarex.mixad.mediation.adapter.parameters;

import android.view.ViewGroup;

import com.lordarex.mixad.mediation.MixAd;

import java.lang.ref.WeakReference;

/**
 * What an adapter shows: the ad, the container (for splash ads), and for a bidding ad the best
 * losing price and its network, which the win notice reports.
 */
public class ShowParams {
    private final MixAd mixAd;
    private final WeakReference<ViewGroup> containerReference;
    private final double bidPrice;
    private final String bidderName;

    public ShowParams(MixAd mixAd, WeakReference<ViewGroup> containerReference, double bidPrice, String bidderName) {
        this.mixAd = mixAd;
        this.containerReference = containerReference;
        this.bidPrice = bidPrice;
        this.bidderName = bidderName;
    }

    public MixAd getMixAd() {
        return mixAd;
    }

    public WeakReference<ViewGroup> getContainerReference() {
        return containerReference;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public String getBidderName() {
        return bidderName;
    }
}
