/*
 * Shows a banner of books from the book manager and, below it, a paged list of books similar to
 * the banner's selected book. onCreate builds the search request and the list, then fetches the
 * wrappers; setupHeader builds the banner and loads similar books for the first wrapper. Changing
 * the banner page resets the request to page 0 and replaces the list, while reaching the list end
 * loads the next page for the same book. Results go through onBookListLoaded or onBookListFailed,
 * which update the loading tip and footer via showLoadResult. A scroll listener switches the title
 * bar between a transparent style and a themed style.
 */
package com.lordarex.mibook.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordarex.libmars.activity.RetryLoadingActivity;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.utils.GlideUtils;
import com.lordarex.libmars.widget.recyclerview.LoadMoreFooterView;
import com.lordarex.libmars.widget.recyclerview.LoadingTip;
import com.lordarex.mibook.R;
import com.lordarex.mibook.activity.base.MiRetryLoadingActivity;
import com.lordarex.mibook.application.MiBookManager;
import com.lordarex.mibook.di.AppProvider;
import com.lordarex.mibook.databinding.ActivitySimilarityBookBinding;
import com.lordarex.mibook.databinding.SimilarityBookHeaderBinding;
import com.lordarex.mibook.lib.model.data.BookWrapper;
import com.lordarex.mibook.lib.model.data.TYBookItem;
import com.lordarex.mibook.lib.model.data.abs.Book;
import com.lordarex.mibook.ui.adapter.SimilarityBookBannerAdapter;
import com.lordarex.mibook.ui.adapter.TYBookItemListAdapter;

import com.lordarex.libcomm.parser.ErrorResult;

import java.util.List;
import java.util.Random;

import com.lordarex.libmars.widget.recyclerview.OnLoadMoreListener;

import com.lordarex.libsupport.StringUtils;

import com.lordarex.mibook.lib.model.callback.TYBookItemListCallback;

public class SimilarityBookActivity extends MiRetryLoadingActivity implements OnLoadMoreListener {

  public List<BookWrapper> bookWrappers;
  public ActivitySimilarityBookBinding binding;
  public TYBookItemListAdapter adapter;
  public SimilarityBookHeaderBinding headerBinding;
  public RecyclerView headerRecyclerView;
  /**
   * Index into bookWrappers of the banner page whose similar books are listed; it starts at 0 to
   * match setupHeader's first load, so a page-change event for 0 is ignored.
   */
  public int currentPosition = 0;
  public MiBookManager.SimilarityBookParams searchRequest;
  /**
   * Running sum of every dy seen by onScrolled, giving the list's vertical scroll in pixels.
   */
  public int scrollOffset = 0;
  /**
   * True while the title bar is in its transparent top style; it starts true to match the light
   * status-bar font set in onCreate.
   */
  public boolean atTop = true;

  /**
   * At the top, the title bar keeps its transparent style through theme changes; themed colours
   * are reapplied only once the list is scrolled away.
   */
  @Override
  public void applyTheme(boolean init) {
    super.applyTheme(init);
    if (!atTop) {
      setTitleTextColor(CommonProvider.getThemeManager().getTitleTextColor());
      setTitleBarBackgroundColor(CommonProvider.getThemeManager().getTitleBarBackgroundColor());
    }
  }

  public final View createHeaderView() {
    View headerView = View.inflate(this, R.layout.similarity_book_header, null);
    headerBinding = SimilarityBookHeaderBinding.bind(headerView);
    headerRecyclerView = headerBinding.recyclerViewBanner.getRecyclerView();
    SimilarityBookBannerAdapter bookBannerAdapter = new SimilarityBookBannerAdapter(this, bookWrappers);
    // A tap on a banner item scrolls the banner to that item and switches the list to its book.
    bookBannerAdapter.setClickListener(this::scrollBannerTo);
    ((RelativeLayout.LayoutParams) headerBinding.recyclerViewBanner.getLayoutParams())
       .setMargins(0, CommonProvider.getDisplayMetricsManager().dpToPx(60) + getStatusBarHeight(), 0, 0);
    headerBinding.recyclerViewBanner.setOnPageChangeListener(this::onBannerPageChanged);
    headerBinding.recyclerViewBanner.setAdapter(bookBannerAdapter);
    headerBinding.recyclerViewBanner.setItemSpace(CommonProvider.getDisplayMetricsManager().dpToPx(24));
    return headerView;
  }

  public final void scrollBannerTo(int pos) {
    headerRecyclerView.smoothScrollToPosition(pos);
    // Calling the page-change handler directly reloads the list at once; a later call for the same
    // position from the page listener returns early.
    onBannerPageChanged(pos);
  }

  public final void setupHeader() {
    View view = createHeaderView();
    binding.similarityBookRecyclerView.addHeaderView(view);
    // Measuring with zero specs (unspecified) gives the header's natural height before layout,
    // which is used as top padding so empty and error tips show below the banner.
    view.measure(0, 0);
    binding.similarityLoadingTip.setPadding(0, view.getMeasuredHeight(), 0, 0);

    // Requires at least one wrapper, since get(0) throws on an empty list.
    BookWrapper wrapper = bookWrappers.get(0);
    Book book = wrapper.book;
    loadSimilarBooks(book);
  }

  public final void onBookListLoaded(List<TYBookItem> items) {
    dismissLoading();
    if (items == null || items.isEmpty()) {
      showLoadResult("");
      return;
    }
    binding.similarityLoadingTip.setLoadingTip(LoadingTip.LoadStatus.Finish);
    binding.similarityBookRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
    // In refresh state the new page replaces the list and scrolls back; otherwise it is appended.
    if (adapter.getLoadState().isRefresh()) {
      adapter.refresh(items);
      adapter.resetScrollPosition(binding.similarityBookRecyclerView);
    } else {
      adapter.append(items);
    }
    // The page advances only after a non-empty result, so after an empty or failed load the next
    // request asks for the same page again.
    searchRequest.nextPage();
  }

  private void onBookListFailed(ErrorResult e) {
    dismissLoading();
    showLoadResult(e.getErrorMsg());
  }

  @SuppressLint("SetTextI18n")
  public final void loadSimilarBooks(Book book) {
    if (book == null) {
      showLoadResult("");
      return;
    }
    searchRequest.setSourceName(book.getSourceName());
    searchRequest.setSourceId(book.getSourceId());
    // The book source is set from the source name, the same value as the source name field.
    searchRequest.setBookSource(book.getSourceName());
    headerBinding.similarityBookName.setText(
       "《" + book.getBookName() + "》" + getString(R.string.find_similar_book_hint));

    // Without a network connection no request is sent.
    if (checkNetwork()) {
      AppProvider.getMiBookManager().loadSimilarityBooks(searchRequest, new TYBookItemListCallback() {

        @Override
        public void onLoading(boolean loading) {}

        @Override
        public void onResultLoaded(List<TYBookItem> items) {
          onBookListLoaded(items);
        }

        @Override
        public void onResultError(ErrorResult error) {
          onBookListFailed(error);
        }
      });
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_similarity_book);
    setTitleBarStyle(RetryLoadingActivity.TITLE_BAR_STYLE_OVERLAY);
    setStatusBarDarkFont(false);

    searchRequest = new MiBookManager.SimilarityBookParams();
    searchRequest.setPage(0);
    searchRequest.setType(3);
    // The seed is a random value from 0 to 9999.
    searchRequest.setSeed(new Random().nextInt(10000));

    binding = ActivitySimilarityBookBinding.bind(getContentRootView());
    binding.similarityBookRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new TYBookItemListAdapter(this);
    binding.similarityBookRecyclerView.setAdapter(adapter);
    binding.similarityBookRecyclerView.setOnLoadMoreListener(this);
    binding.similarityBookRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
    binding.similarityLoadingTip.setOnReloadListener(this::onReload);
    binding.similarityBookRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollOffset += dy;
        // switch the title bar between transparent and themed style when leaving or reaching the top
        final boolean toTop = scrollOffset < CommonProvider.getDisplayMetricsManager().dpToPx(16);
        if (toTop == atTop) {
          return;
        }
        atTop = toTop;
        if (toTop) {
          setStatusBarDarkFont(false);
          setTitleTextColor(ContextCompat.getColor(SimilarityBookActivity.this, com.lordarex.libmars.R.color.white));
          setTitleBarBackgroundColor(ContextCompat.getColor(SimilarityBookActivity.this, com.lordarex.libmars.R.color.transparent));
        } else {
          // Dark status-bar text is used only in day mode.
          setStatusBarDarkFont(!CommonProvider.getThemeManager().isNightMode());
          setTitleTextColor(CommonProvider.getThemeManager().getTitleTextColor());
          setTitleBarBackgroundColor(CommonProvider.getThemeManager().getTitleBarBackgroundColor());
        }
      }
    });

    // The wrappers must be loaded before setupHeader, which builds the banner adapter from them
    // and loads index 0.
    bookWrappers = AppProvider.getMiBookManager().getBookWrappers(false);
    setupHeader();
  }

  public final void onBannerPageChanged(int position) {
    if (currentPosition == position) {
      return;
    }
    currentPosition = position;
    // Refresh state and page 0 make the new book's results replace the list instead of appending
    // to it.
    adapter.getLoadState().setRefresh(true);
    searchRequest.setPage(0);
    loadSimilarBooks(bookWrappers.get(currentPosition).book);
  }

  @Override
  public void onLoadMore(View view) {
    if (GlideUtils.isActivityValid(this)) {
      // With an empty adapter the load counts as a refresh, so the first page replaces the list.
      adapter.getLoadState().setRefresh((adapter.getSize() <= 0));
      binding.similarityBookRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
      loadSimilarBooks(bookWrappers.get(currentPosition).book);
    }
  }

  @Override
  public void onReload() {
    if (GlideUtils.isActivityValid(this)) {
      // A reload from the tip always replaces the list but keeps the request's current page.
      adapter.getLoadState().setRefresh(true);
      loadSimilarBooks(bookWrappers.get(currentPosition).book);
    }
  }

  public void showLoadResult(String msg) {
    if (adapter != null && adapter.getSize() > 0) {
      binding.similarityLoadingTip.setLoadingTip(LoadingTip.LoadStatus.Finish);
      // With items present, for example 12 items shows the end footer and 5 items hides it.
      if (adapter.getSize() >= 10) {
        binding.similarityBookRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
      } else {
        binding.similarityBookRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
      }
    } else {
      if (StringUtils.isEmpty(msg)) {
        binding.similarityLoadingTip.setLoadingTip(LoadingTip.LoadStatus.Empty);
      } else {
        binding.similarityLoadingTip.setLoadingTip(LoadingTip.LoadStatus.NetworkError);
        // Only messages under 20 characters replace the tip text; longer ones keep the tip's own
        // text.
        if (!StringUtils.isEmpty(msg) && msg.length() < 20) {
          binding.similarityLoadingTip.setTips(msg);
        }
      }
      binding.similarityBookRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
    }
  }

  public void showLoading(String msg) {
    // The loading tip appears only while the list is empty, so existing items stay visible during
    // later loads.
    if (adapter == null || adapter.getSize() <= 0) {
      binding.similarityLoadingTip.setLoadingTip(LoadingTip.LoadStatus.Loading);
      if (!StringUtils.isEmpty(msg)) {
        binding.similarityLoadingTip.setTips(msg);
      }
    }
  }
}
