/* Stand-in for the closed Meishu ("MS") ad SDK: answers with a plain ad; see AdSdk. */
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.ad.MsAdSlot;

import java.util.Collections;

public class RecyclerMixAdLoader {
    private final RecyclerAdEventListener listener;

    public RecyclerMixAdLoader(Context context, MsAdSlot slot, RecyclerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSdk.answer(() -> listener.onAdReady(Collections.singletonList(new RecyclerAdData())), listener::onAdError);
    }
}
