/*
 * Binds the reader_link_ad_view layout: a LinearLayout root holding a FrameLayout container, an
 * inner LinearLayout, and reader-themed image and text views. Both inflate and the nested bind in
 * ReaderReadingContentBinding reach bind, which resolves all five children by id before building
 * the binding. A missing child stops the lookup and raises a NullPointerException with that id's
 * resource name. The fields are final, so a binding keeps pointing at the views it was built from.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.mibook.R;
import com.lordarex.mibook.ui.reader.ReaderThemeImageView;
import com.lordarex.mibook.ui.reader.ReaderThemeTextView;

public final class ReaderLinkAdViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout linkMixAdContainer;

  /**
   * readingLinkAdView is a child found by id, not the root; getRoot returns the outer
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout readingLinkAdView;

  @NonNull
  public final ReaderThemeImageView readingAdsCloseIcon;

  @NonNull
  public final ReaderThemeTextView readingAdsCloseTitle;

  @NonNull
  public final ReaderThemeImageView readingAdsCloseMore;

  private ReaderLinkAdViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout linkMixAdContainer, @NonNull LinearLayout readingLinkAdView, @NonNull ReaderThemeImageView readingAdsCloseIcon, @NonNull ReaderThemeTextView readingAdsCloseTitle, @NonNull ReaderThemeImageView readingAdsCloseMore) {
    this.rootView = rootView;
    this.linkMixAdContainer = linkMixAdContainer;
    this.readingLinkAdView = readingLinkAdView;
    this.readingAdsCloseIcon = readingAdsCloseIcon;
    this.readingAdsCloseTitle = readingAdsCloseTitle;
    this.readingAdsCloseMore = readingAdsCloseMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderLinkAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderLinkAdViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.reader_link_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderLinkAdViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is looked up first, so when it and any later id are both absent, the error
      // names link_mix_ad_container. Each later step runs only after all earlier ones succeeded.
      id = R.id.link_mix_ad_container;
      FrameLayout linkMixAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (linkMixAdContainer == null) {
        break missingId;
      }

      id = R.id.reading_link_ad_view;
      LinearLayout readingLinkAdView = ViewBindings.findChildViewById(rootView, id);
      if (readingLinkAdView == null) {
        break missingId;
      }

      id = R.id.reading_ads_close_icon;
      ReaderThemeImageView readingAdsCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (readingAdsCloseIcon == null) {
        break missingId;
      }

      id = R.id.reading_ads_close_title;
      ReaderThemeTextView readingAdsCloseTitle = ViewBindings.findChildViewById(rootView, id);
      if (readingAdsCloseTitle == null) {
        break missingId;
      }

      id = R.id.reading_ads_close_more;
      ReaderThemeImageView readingAdsCloseMore = ViewBindings.findChildViewById(rootView, id);
      if (readingAdsCloseMore == null) {
        break missingId;
      }

      // The root cast holds only for a LinearLayout root. When this binding is built for an
      // included view inside another layout, that included view must itself be a LinearLayout.
      return new ReaderLinkAdViewBinding((LinearLayout) rootView, linkMixAdContainer, readingLinkAdView, readingAdsCloseIcon, readingAdsCloseTitle, readingAdsCloseMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
