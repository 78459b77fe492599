/*
 * A RecyclerView adapter that inflates layoutId for every row and hands each row, with its item
 * from dataList, to the subclass's convert. refresh swaps the whole list and redraws every row,
 * while append adds items at the end and reports only the inserted range. The loadState flag
 * starts true, and refresh sets it false.
 */
package com.lordarex.libmars.widget.recyclerview.adatper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordarex.libmars.widget.recyclerview.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one layout for the items of dataList; the load state tells whether the next result
 * replaces the rows or is appended to them.
 */
public abstract class CommonRecycleViewAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {
  public final Context context;
  public final int layoutId;
  public final List<T> dataList = new ArrayList<>();
  private final LoadState loadState = new LoadState();

  public static class LoadState {
    private boolean refresh = true;

    public boolean isRefresh() {
      return refresh;
    }

    public void setRefresh(boolean refresh) {
      this.refresh = refresh;
    }
  }

  public CommonRecycleViewAdapter(Context context, int layoutId) {
    this.context = context;
    this.layoutId = layoutId;
  }

  public abstract void convert(ViewHolderHelper helper, T item);

  public LoadState getLoadState() {
    return loadState;
  }

  /**
   * The row's position in its list, header rows included.
   */
  public int getPosition(ViewHolderHelper helper) {
    return helper.getLayoutPosition();
  }

  @SuppressLint("NotifyDataSetChanged")
  public void refresh(List<T> items) {
    // Clearing before adding means an empty items list leaves no rows at all.
    dataList.clear();
    dataList.addAll(items);
    loadState.setRefresh(false);
    notifyDataSetChanged();
  }

  public void append(List<T> items) {
    // start is the old size, so appending 3 items to 10 reports positions 10 to 12 as inserted.
    int start = dataList.size();
    dataList.addAll(items);
    notifyItemRangeInserted(start, items.size());
  }

  public int getSize() {
    return dataList.size();
  }

  public void resetScrollPosition(RecyclerView recyclerView) {
    recyclerView.scrollToPosition(0);
  }

  @NonNull
  @Override
  public ViewHolderHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolderHelper(LayoutInflater.from(context).inflate(layoutId, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolderHelper holder, int position) {
    // position indexes dataList directly, so adapter positions and list indices must stay in step.
    convert(holder, dataList.get(position));
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }
}
