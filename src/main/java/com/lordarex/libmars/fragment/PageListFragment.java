/*
 * ListFragment that carries a page title and an optional item-click listener, and keeps its host
 * as a MartianActivity. onListItemClick first runs the framework handler, then forwards the same
 * list, view, position and id to the listener set through setItemClickListener. showTip passes
 * text to the host only when the host is a BaseActivity.
 */
package com.lordarex.libmars.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.lordarex.libmars.activity.BaseActivity;
import com.lordarex.libmars.activity.MartianActivity;

public class PageListFragment extends ListFragment {

  public String pageTitle;

  public AdapterView.OnItemClickListener defaultItemClickListener;

  public MartianActivity martianActivity;

  @Override
  public Context getContext() {
    if (getActivity() != null) {
      return getActivity();
    }
    return null;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a MartianActivity; any other Activity makes this cast throw on attach.
    this.martianActivity = (MartianActivity) context;
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    // With no listener set, a click gets only the default ListFragment handling.
    if(defaultItemClickListener != null) {
      defaultItemClickListener.onItemClick(l, v, position, id);
    }
  }

  public String getPageTitle() {
    return pageTitle;
  }

  public void setItemClickListener(AdapterView.OnItemClickListener listener) {
    this.defaultItemClickListener = listener;
  }

  public void setPageTitle(String pageTitle) {
    this.pageTitle = pageTitle;
  }

  public void showTip(String tipStr) {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showTip(tipStr);
    }
  }

}
