/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad.recycler;

public interface RecyclerAdMediaListener {
    void onVideoError();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();
}
