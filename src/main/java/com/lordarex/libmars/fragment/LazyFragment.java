/*
 * Base fragment that runs its abstract loadData once, the first time it resumes. It also keeps a
 * reference to the host activity and offers small helpers for launching activities, setting
 * results and showing toasts. onAttach and onResume set hostActivity, and onDestroyView and
 * onDetach clear it, so getHostActivity returns null outside that window. The resumed flag follows
 * onResume and onPause.
 */
package com.lordarex.libmars.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.TipToastUtil;

public abstract class LazyFragment extends Fragment {

  /**
   * Set before the first loadData call; nothing in this class resets it, so later resumes skip
   * loading.
   */
  public boolean loaded;

  public boolean resumed;

  public Activity hostActivity;

  public abstract void loadData();

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The cast throws if the fragment is attached to a context that is not an Activity.
    hostActivity = (Activity) context;
  }
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared when the view is destroyed as well, so getHostActivity can return null until the next onResume.
    hostActivity = null;
  }
  @Override
  public void onDetach() {
    super.onDetach();
    hostActivity = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restores the reference that onDestroyView cleared when the view is recreated.
    hostActivity = getActivity();
    resumed = true;
    loadDataOnce();
  }

  public Activity getHostActivity(){
    return hostActivity;
  }

  public int getStatusBarHeight(){
    // Looks up the platform dimension by name; an identifier of 0 means it does not exist, and the
    // method then returns 0 px.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      return getResources().getDimensionPixelSize(resourceId);
    }
    return 0;
  }

  public boolean isResumedState() {
    return resumed;
  }

  public void setResult(int result){
    if(getActivity() != null){
      getActivity().setResult(result);
    }
  }

  public void startActivity(Class<? extends Activity> targetActivityClass){
    startActivity(new Intent(getActivity(), targetActivityClass));
  }

  public void startActivity(Class<? extends Activity> targetActivityClass, Bundle data) {
    startActivity(new Intent(getActivity(), targetActivityClass), data);
  }

  public void startActivityForResult(Class<? extends Activity> targetActivityClass, int requestCode){
    startActivityForResult(new Intent(getActivity(), targetActivityClass), requestCode);
  }

  /**
   * Only a MartianActivity host reacts; with any other host, or no host, this does nothing.
   */
  public void setActivityProgress(boolean visible) {
    if(hostActivity instanceof MartianActivity) {
      ((MartianActivity) hostActivity).setDividerVisible(visible);
    }
  }

  public void showToast(String tip){
    TipToastUtil.Companion.showToast(getActivity(), tip);
  }

  public final void loadDataOnce() {
    if (loaded) {
      return;
    }
    // The flag is set before loadData runs, so a reentrant call from inside loadData returns at
    // once.
    loaded = true;
    loadData();
  }

}
