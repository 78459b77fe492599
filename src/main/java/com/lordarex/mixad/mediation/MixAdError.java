/*
 * An immutable code and message pair, fixed by the constructor and read only through the getters.
 */
package com.lordarex.mixad.mediation;

/**
 * Why an ad could not be loaded or shown.
 */
public class MixAdError {
    private final int code;
    private final String message;

    public MixAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // There is no space after the bracket, so code -6 with "timeout" prints "[-6]timeout".
        return "[" + code + "]" + message;
    }
}
