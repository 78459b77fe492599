/* Stand-in for the closed CSJ SDK's GroMore mediation; see com.bytedance.sdk.openadsdk.TTAdSdk. */
package com.bytedance.sdk.openadsdk.mediation.custom;

/** A custom network's slot as the local config names it: its own slot id and bidding type (1 client bidding). */
public class MediationCustomServiceConfig {
    private final String slotId;
    private final int biddingType;

    public MediationCustomServiceConfig(String slotId, int biddingType) {
        this.slotId = slotId;
        this.biddingType = biddingType;
    }

    public String getADNNetworkSlotId() {
        return slotId;
    }

    public int getBiddingType() {
        return biddingType;
    }
}
