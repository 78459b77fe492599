/*
 * Plain fragment that keeps its host activity from onAttach until onDetach and offers shortcuts to
 * start an activity or show a tip through the host. getContext returns the activity while one is
 * attached and null otherwise.
 */
package com.lordarex.libmars.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lordarex.libmars.activity.BaseActivity;

public class MartianFragment extends Fragment {
  public Activity hostActivity;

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
    // The cast throws if the context is not an Activity.
    hostActivity = (Activity) context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    hostActivity = null;
  }

  public void startActivity(Class<? extends Activity> targetActivityClass) {
    // Uses the stored host, so it must be called between onAttach and onDetach.
    hostActivity.startActivity(new Intent(hostActivity, targetActivityClass));
  }

  public void showTip(String tipStr) {
    FragmentActivity activity = getActivity();
    // Tips are shown only when the host is a BaseActivity; otherwise the call is dropped.
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).showTip(tipStr);
    }
  }

}
