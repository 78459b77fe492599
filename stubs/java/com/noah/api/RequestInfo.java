/* Stand-in for the closed Noah ("HC") ad SDK: answers with a plain ad; see NoahSdk. */
package com.noah.api;

public class RequestInfo {
    public boolean enableJumpOutBySensor;
}
