package com.lordarex.mixad.sdk.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * The app's views a native ad is bound to: the ad's view, its action button and the container of
 * its media (image or video).
 */
public class AdViewHolder {
    private final View adView;
    private View actionButton;
    private ViewGroup mediaContainer;

    public AdViewHolder(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }

    public View getActionButton() {
        return actionButton;
    }

    public void setActionButton(View actionButton) {
        this.actionButton = actionButton;
    }

    public ViewGroup getMediaContainer() {
        return mediaContainer;
    }

    public void setMediaContainer(ViewGroup mediaContainer) {
        this.mediaContainer = mediaContainer;
    }
}
