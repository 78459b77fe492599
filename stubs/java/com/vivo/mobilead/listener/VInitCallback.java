/* Stand-in for the closed vivo ad SDK: answers with a plain ad; see manager.VivoAdManager. */
package com.vivo.mobilead.listener;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suc();

    void failed(VivoAdError error);
}
