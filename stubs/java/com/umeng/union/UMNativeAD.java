/* Stand-in for the closed Umeng ad SDK (U-AdPlus): answers with a plain ad; see UMUnionSdk. */
package com.umeng.union;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A plain image ad with a title; bound to the app's views, it is shown, and a click view reports its click. */
public class UMNativeAD extends UMAd<UMUnionApi.AdEventListener> {
    public String getTitle() {
        return "Umeng";
    }

    public String getContent() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return "https://umeng.example/cover.png";
    }

    public void bindView(Context context, ViewGroup adView, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(listener::onClicked);
        }
        UMUnionSdk.post(() -> listener.onExposed());
    }
}
