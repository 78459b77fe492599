/*
 * Binds the reader_reading_content layout, whose root is a ReaderContentLayout, to the page view,
 * the page ad frame and three included layouts. For the header, link ad and footer, bind finds the
 * include's root view and hands it to the matching nested binding's bind. The result therefore
 * exposes those parts as bindings rather than views. All five lookups must succeed; the first
 * missing outer id raises a NullPointerException naming it.
 */
package com.lordarex.mibook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lordarex.mibook.R;
import com.lordarex.mibook.ad.view.MixPageAdFrameLayout;
import com.lordarex.mibook.mvvm.read.widget.ReaderContentLayout;
import com.lordarex.mibook.ui.reader.page.ReaderPageView;

public final class ReaderReadingContentBinding implements ViewBinding {
  @NonNull
  private final ReaderContentLayout rootView;

  @NonNull
  public final ReaderWidgetHorizontalHeaderBinding readerHeader;

  @NonNull
  public final ReaderPageView pageView;

  @NonNull
  public final MixPageAdFrameLayout pageAdsView;

  @NonNull
  public final ReaderLinkAdViewBinding linkAdView;

  @NonNull
  public final ReaderWidgetHorizontalFooterBinding readerFooter;

  private ReaderReadingContentBinding(@NonNull ReaderContentLayout rootView, @NonNull ReaderWidgetHorizontalHeaderBinding readerHeader, @NonNull ReaderPageView pageView, @NonNull MixPageAdFrameLayout pageAdsView, @NonNull ReaderLinkAdViewBinding linkAdView, @NonNull ReaderWidgetHorizontalFooterBinding readerFooter) {
    this.rootView = rootView;
    this.readerHeader = readerHeader;
    this.pageView = pageView;
    this.pageAdsView = pageAdsView;
    this.linkAdView = linkAdView;
    this.readerFooter = readerFooter;
  }

  @Override
  @NonNull
  public ReaderContentLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderReadingContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * In the one-argument form the parent is null, which leaves the root without parent layout
   * params.
   */
  @NonNull
  public static ReaderReadingContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.reader_reading_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderReadingContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reader_header;
      // This finds the include's root; the nested bind below then checks that include's own
      // children. If one of them is missing, its exception names the inner id rather than
      // reader_header, and this bind stops before page_view is searched.
      View readerHeader = ViewBindings.findChildViewById(rootView, id);
      if (readerHeader == null) {
        break missingId;
      }
      ReaderWidgetHorizontalHeaderBinding binding_readerHeader = ReaderWidgetHorizontalHeaderBinding.bind(readerHeader);

      id = R.id.page_view;
      ReaderPageView pageView = ViewBindings.findChildViewById(rootView, id);
      if (pageView == null) {
        break missingId;
      }

      id = R.id.page_ads_view;
      MixPageAdFrameLayout pageAdsView = ViewBindings.findChildViewById(rootView, id);
      if (pageAdsView == null) {
        break missingId;
      }

      id = R.id.link_ad_view;
      View linkAdView = ViewBindings.findChildViewById(rootView, id);
      if (linkAdView == null) {
        break missingId;
      }
      // ReaderLinkAdViewBinding.bind casts this view to a LinearLayout and needs all five of its
      // children.
      ReaderLinkAdViewBinding binding_linkAdView = ReaderLinkAdViewBinding.bind(linkAdView);

      id = R.id.reader_footer;
      View readerFooter = ViewBindings.findChildViewById(rootView, id);
      if (readerFooter == null) {
        break missingId;
      }
      ReaderWidgetHorizontalFooterBinding binding_readerFooter = ReaderWidgetHorizontalFooterBinding.bind(readerFooter);

      // This is reached only after every outer and nested lookup succeeded; each nested binding
      // holds its own final references to the views inside its include.
      return new ReaderReadingContentBinding((ReaderContentLayout) rootView, binding_readerHeader, pageView, pageAdsView, binding_linkAdView, binding_readerFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
