package com.lordarex.mixad.sdk.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The app's views a native ad is bound to: the ad's view, its action button, the container of its
 * media (image or video) and the network's logo.
 */
public class AdViewHolder {
    private final View adView;
    private View actionButton;
    private ViewGroup mediaContainer;
    private ImageView logoView;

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

    public ImageView getLogoView() {
        return logoView;
    }

    public void setLogoView(ImageView logoView) {
        this.logoView = logoView;
    }
}
