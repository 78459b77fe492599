/* Stand-in for the closed PTG ad SDK: answers with a plain ad; see PtgAdSdk. */
package com.ptg.adsdk.lib.model;

public class AdError {
    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
