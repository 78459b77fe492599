package com.lordarex.mixad.mediation.adapter.parameters;

/** What an adapter starts its network SDK with: the app's id at the network. */
public class InitParams {
    private final String appId;

    public InitParams(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
