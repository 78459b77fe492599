/* Stand-in for the closed ToBid (WindMill) ad SDK; see WindMillAd. */
package com.velrilio.sdk;

public enum WindMillError {
    ERROR_AD_ADAPTER_LOAD(600100);

    private final int errorCode;

    WindMillError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
