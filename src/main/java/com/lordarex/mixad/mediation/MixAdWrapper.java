package com.lordarex.mixad.mediation;

/**
 * Holds a network's ad object; an adapter's subclass tells when it can be shown and destroys it.
 */
public class MixAdWrapper<T> {
    private T originAd;
    private boolean rendered;

    public MixAdWrapper(T originAd) {
        this.originAd = originAd;
    }

    public T getOriginAd() {
        return originAd;
    }

    public boolean isReady() {
        return originAd != null;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    /** True for a video ad that a screen without video may leave out. */
    public boolean isFilterVideoAd() {
        return false;
    }

    public void destroy() {
        originAd = null;
    }
}
