/* Stand-in for the closed Domob (DM) ad SDK: answers with a plain ad; see platform.DMAdSdk. */
package com.domob.sdk.common.code;

public enum DMAdBiddingCode {
    BUY_THROUGH_OTHER_CHANNEL
}
