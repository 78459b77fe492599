/*
 * Wraps one network ad together with the AdSlot it was loaded for; union, slot id, type and
 * bidding are read from the slot on each call, so a null slot makes them null or false. The price
 * starts at the slot's ecpm and can be overwritten by a bid, the loss fields are filled after an
 * auction, and validity and destruction are handed to the wrapper. AdInfo holds the native texts
 * and images the app renders.
 */
package com.lordarex.mixad.mediation;

import com.lordarex.mixad.impl.sdk.ads.AdSlot;

import java.util.List;

/**
 * One loaded ad: the network's ad object (in its wrapper), the slot it was loaded for and the
 * adapter's listener that receives the network's callbacks for it.
 */
public class MixAd {
    private final AdSlot adSlot;
    private final MixAdWrapper<?> wrapper;
    /**
     * Kept as a plain Object; this class never calls it.
     */
    private final Object adListener;
    private int ecpm;
    private AdInfo adInfo;
    /**
     * Set by updateExtraInfo; this class has no getter for it.
     */
    private String extraInfo;
    /**
     * 0 and null until setHighestLoss records the best losing offer.
     */
    private int highestLossPrice;
    private String highestLossUnion;

    public MixAd(AdSlot adSlot, MixAdWrapper<?> wrapper, Object adListener) {
        this.adSlot = adSlot;
        this.wrapper = wrapper;
        this.adListener = adListener;
        // A missing slot or slot price starts the ad at 0; a slot priced 40 gives ecpm 40 until
        // setEcpm changes it.
        Integer slotEcpm = adSlot != null ? adSlot.getEcpm() : null;
        this.ecpm = slotEcpm != null ? slotEcpm : 0;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public String getUnion() {
        return adSlot != null ? adSlot.getUnion() : null;
    }

    public String getSlotId() {
        return adSlot != null ? adSlot.getSid() : null;
    }

    public String getType() {
        return adSlot != null ? adSlot.getType() : null;
    }

    public boolean isBidding() {
        return adSlot != null && adSlot.isBidding();
    }

    /** The price: the network's bid for a bidding ad, the slot's price until a network sets one. */
    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public Object getAdObject() {
        // Null when there is no wrapper; otherwise whatever the wrapper holds as the network's ad.
        return wrapper != null ? wrapper.getOriginAd() : null;
    }

    public Object getAdListener() {
        return adListener;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void updateExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The best price that lost to this ad, and its network: what the winner's notice reports. */
    public int getHighestLossPrice() {
        return highestLossPrice;
    }

    public String getHighestLossUnion() {
        return highestLossUnion;
    }

    public void setHighestLoss(int price, String union) {
        this.highestLossPrice = price;
        this.highestLossUnion = union;
    }

    /** True once the network's ad can no longer be shown (destroyed, or not rendered). */
    public boolean isInvalid() {
        // An ad without a wrapper counts as invalid, so pools drop it.
        return wrapper == null || !wrapper.isReady();
    }

    public boolean isInterstitial() {
        // Compares the slot's type with the string interstitial exactly; a null type gives false.
        return "interstitial".equals(getType());
    }

    public String getAdSource() {
        // The source of an ad is its network name, the same value as getUnion.
        return getUnion();
    }

    public String getAdTitle() {
        // Null until setAdInfo runs.
        return adInfo == null ? null : adInfo.getTitle();
    }

    public void destroy() {
        // Without a wrapper there is nothing to release, so destroy does nothing.
        if (wrapper != null) {
            wrapper.destroy();
        }
    }

    /** The texts and images of a native ad. */
    public static class AdInfo {
        private String title;
        private String description;
        private String source;
        private String brandUrl;
        private String iconUrl;
        private String callToAction;
        /**
         * Image addresses of the ad, null until set; the setter stores the given list itself, not
         * a copy.
         */
        private List<String> imageList;
        /**
         * Both are 0 until set.
         */
        private int width;
        private int height;
        private ComplianceInfo complianceInfo;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getBrandUrl() {
            return brandUrl;
        }

        public void setBrandUrl(String brandUrl) {
            this.brandUrl = brandUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getCallToAction() {
            return callToAction;
        }

        public void setCallToAction(String callToAction) {
            this.callToAction = callToAction;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public ComplianceInfo getComplianceInfo() {
            return complianceInfo;
        }

        public void setComplianceInfo(ComplianceInfo complianceInfo) {
            this.complianceInfo = complianceInfo;
        }
    }
}
