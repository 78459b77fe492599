package com.lordarex.mixad.impl.sdk.ads;

/**
 * One network's ad unit on a position: the network (union), the format, the unit id (sid), its
 * price (ecpm) and whether it bids (bidding 1) or takes its place in the waterfall by price.
 */
public class AdSlot {
    private String union;
    private String type;
    private String sid;
    private Integer ecpm;
    private int bidding;
    private transient boolean coolPlatform;
    private transient long coolDuration;
    private transient int coolThreshold;

    public AdSlot(String union, String type, String sid, Integer ecpm, int bidding) {
        this.union = union;
        this.type = type;
        this.sid = sid;
        this.ecpm = ecpm;
        this.bidding = bidding;
    }

    public String getUnion() {
        return union;
    }

    public String getType() {
        return type;
    }

    public String getSid() {
        return sid;
    }

    public Integer getEcpm() {
        return ecpm;
    }

    public boolean isBidding() {
        return bidding == 1;
    }

    /** A cooling platform sits out coolDuration ms after coolThreshold failures in a row. */
    public boolean getCoolPlatform() {
        return coolPlatform;
    }

    public void setCoolPlatform(boolean coolPlatform) {
        this.coolPlatform = coolPlatform;
    }

    public long getCoolDuration() {
        return coolDuration;
    }

    public void setCoolDuration(long coolDuration) {
        this.coolDuration = coolDuration;
    }

    public int getCoolThreshold() {
        return coolThreshold;
    }

    public void setCoolThreshold(int coolThreshold) {
        this.coolThreshold = coolThreshold;
    }
}
