/* Stand-in for the closed heytap (OPPO) ad SDK: answers with a plain ad; see MobAdManager. */
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public interface INativeAdvanceLoadListener {
    void onAdFailed(int code, String message);

    void onAdSuccess(List<INativeAdvanceData> ads);
}
