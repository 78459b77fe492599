package com.lordarex.mibook.ui.recybanner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal row of items that comes to rest with one item in the middle, the current page.
 * After a drag the row settles on the item nearest the middle and reports it as the new page;
 * smoothScrollToPosition on the row also centres its item and makes it the page, unreported.
 */
public class BannerLayout extends FrameLayout {

  public final RecyclerView recyclerView;
  public final LinearLayoutManager layoutManager;
  public OnPageChangeListener pageChangeListener;
  public int itemSpace = 0;
  public int currentPage = 0;
  public boolean dragged = false;

  public BannerLayout(Context context) {
    this(context, null);
  }

  public BannerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    recyclerView = new RecyclerView(context);
    layoutManager = new CenteringLayoutManager(context);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
    recyclerView.addItemDecoration(new SpaceDecoration());
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          dragged = true;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragged) {
          dragged = false;
          settleOnNearestItem();
        }
      }
    });
    addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  private void settleOnNearestItem() {
    int middle = recyclerView.getWidth() / 2;
    View nearest = null;
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View child = recyclerView.getChildAt(i);
      if (nearest == null || distanceToMiddle(child, middle) < distanceToMiddle(nearest, middle)) {
        nearest = child;
      }
    }
    if (nearest == null) {
      return;
    }
    int page = layoutManager.getPosition(nearest);
    boolean changed = page != currentPage;
    recyclerView.smoothScrollToPosition(page);
    if (changed && pageChangeListener != null) {
      pageChangeListener.onPageSelected(page);
    }
  }

  private static int distanceToMiddle(View child, int middle) {
    return Math.abs((child.getLeft() + child.getRight()) / 2 - middle);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A list that re-adds this view (as on a data change) has stopped the row's scroll; it resumes.
    recyclerView.post(() -> recyclerView.smoothScrollToPosition(currentPage));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The room of the first and last items depends on the width.
    if (w != oldw) {
      recyclerView.invalidateItemDecorations();
    }
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public void setAdapter(RecyclerView.Adapter<?> adapter) {
    recyclerView.setAdapter(adapter);
  }

  public void setOnPageChangeListener(OnPageChangeListener listener) {
    this.pageChangeListener = listener;
  }

  /**
   * Space in pixels between two items.
   */
  public void setItemSpace(int space) {
    itemSpace = space;
    recyclerView.invalidateItemDecorations();
  }

  public interface OnPageChangeListener {
    void onPageSelected(int position);
  }

  public interface OnBannerItemClickListener {
    void onItemClick(int position);
  }

  /**
   * Half the item space on each side; the first and last items get enough room to reach the middle.
   */
  private class SpaceDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      int width = view.getLayoutParams().width > 0 ? view.getLayoutParams().width : view.getMeasuredWidth();
      int edge = Math.max(itemSpace / 2, (parent.getWidth() - width) / 2);
      outRect.left = position == 0 ? edge : itemSpace / 2;
      outRect.right = position == state.getItemCount() - 1 ? edge : itemSpace / 2;
    }
  }

  /**
   * Smooth scrolls end with the target item in the middle; the target becomes the current page.
   */
  private class CenteringLayoutManager extends LinearLayoutManager {

    CenteringLayoutManager(Context context) {
      super(context, HORIZONTAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
      currentPage = position;
      LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
          return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
        }
      };
      scroller.setTargetPosition(position);
      startSmoothScroll(scroller);
    }
  }
}
