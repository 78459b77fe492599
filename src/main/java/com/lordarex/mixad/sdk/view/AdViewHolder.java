package com.lordarex.mixad.sdk.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The app's views a native ad is bound to: the ad's view, its action button and the container of
 * its media (image or video), and the views for its poster, texts and logo.
 */
public class AdViewHolder {
    private final View adView;
    public ImageView poster;
    public TextView title;
    public TextView desc;
    public View logoView;
    public ImageView logo;
    public TextView logoSource;
    public TextView textView;
    public View complianceView;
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
