/*
 * The immutable bundle passed to NativeBinder.bindNativeAd. Every field is set in the constructor
 * and only read after that.
 */
package com.lordarex.mixad.mediation.adapter.parameters;

import com.lordarex.mixad.mediation.MixAd;
import com.lordarex.mixad.sdk.view.AdViewHolder;

import java.lang.ref.WeakReference;

/** What an adapter binds a native ad to: the app's views, with the win notice's price and network. */
public class BindParams {
    private final MixAd mixAd;
    /**
     * Held weakly, so binding does not keep the app's views alive. get() returns null once they
     * are collected, and callers must check for that.
     */
    private final WeakReference<AdViewHolder> viewHolderReference;
    /**
     * Together with bidderName, this is passed through unchanged. Nothing here checks its range.
     */
    private final double bidPrice;
    private final String bidderName;

    public BindParams(MixAd mixAd, WeakReference<AdViewHolder> viewHolderReference, double bidPrice, String bidderName) {
        this.mixAd = mixAd;
        this.viewHolderReference = viewHolderReference;
        this.bidPrice = bidPrice;
        this.bidderName = bidderName;
    }

    public MixAd getMixAd() {
        return mixAd;
    }

    public WeakReference<AdViewHolder> getViewHolderReference() {
        return viewHolderReference;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public String getBidderName() {
        return bidderName;
    }
}
