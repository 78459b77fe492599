package com.lordarex.mixad.mediation.adapter.parameters;

import com.lordarex.mixad.impl.sdk.ads.AdSlot;

/** What an adapter loads: the slot, for the app's position (pid). */
public class LoadParams {
    private final String pid;
    private final AdSlot adSlot;

    public LoadParams(String pid, AdSlot adSlot) {
        this.pid = pid;
        this.adSlot = adSlot;
    }

    public String getPid() {
        return pid;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }
}
