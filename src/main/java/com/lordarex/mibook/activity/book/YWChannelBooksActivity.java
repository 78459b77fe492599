/*
 * Opens a screen that shows one channel's book list inside a fragment. A caller starts it through
 * launch, which packs title, ext, mcid, seed and page index into intent extras. onCreate reads
 * these values back from the extras, or from saved state after recreation, then sets the title and
 * adds the list fragment once. onSaveInstanceState writes the same five keys so a recreated
 * activity restores identical values.
 */
package com.lordarex.mibook.activity.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lordarex.libsupport.R;
import com.lordarex.mibook.lib.model.activity.MiBackableActivity;
import com.lordarex.mibook.mvvm.channel.fragment.BookListChannelFragment;

import com.lordarex.libsupport.StringUtils;

public class YWChannelBooksActivity extends MiBackableActivity {

  public String channelTitle;
  public String channelExt;
  public int channelMcid;
  public int channelSeed;
  public int channelPageIndex;


  /**
   * The Integer mcid is unboxed when stored in the bundle, so a null mcid throws
   * NullPointerException here.
   */
  public static void launch(Activity activity, String title, Integer mcid, int seed, int pageindex, String ext) {
    Bundle bundle = new Bundle();
    bundle.putString("intent_yw_channel_title", title);
    bundle.putString("intent_yw_channel_ext", ext);
    bundle.putInt("intent_yw_channel_mcid", mcid);
    bundle.putInt("intent_yw_channel_seed", seed);
    bundle.putInt("intent_yw_channel_page_index", pageindex);
    Intent intent = new Intent(activity, YWChannelBooksActivity.class);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_load_fragment);
    initToolbar();

    // Restore from saved state if present, otherwise read the launch intent extras
    if (savedInstanceState != null) {
      channelTitle = savedInstanceState.getString("intent_yw_channel_title");
      channelExt = savedInstanceState.getString("intent_yw_channel_ext");
      channelMcid = savedInstanceState.getInt("intent_yw_channel_mcid");
      channelSeed = savedInstanceState.getInt("intent_yw_channel_seed");
      channelPageIndex = savedInstanceState.getInt("intent_yw_channel_page_index");
    } else {
      channelTitle = getStringExtra("intent_yw_channel_title");
      channelExt = getStringExtra("intent_yw_channel_ext");
      // Missing extras default to -1 for mcid and seed and 0 for page index, and these values pass
      // unchanged to the fragment.
      channelMcid = getIntExtra("intent_yw_channel_mcid", -1);
      channelSeed = getIntExtra("intent_yw_channel_seed", -1);
      channelPageIndex = getIntExtra("intent_yw_channel_page_index", 0);
    }

    // A null or empty title skips setBackableTitle, so the toolbar keeps whatever initToolbar set.
    if (!StringUtils.isEmpty(channelTitle)) {
      setBackableTitle(channelTitle);
    }

    BookListChannelFragment fragment =
            (BookListChannelFragment) getSupportFragmentManager()
            .findFragmentByTag("channel_books_fragment");

    // After recreation the fragment manager restores the fragment under this tag, so the lookup
    // finds it and no second copy is added. Only a first creation builds a new instance from the
    // fields.
    if (fragment == null) {
      fragment = BookListChannelFragment.Companion.newInstance(channelTitle, channelMcid, channelSeed, channelPageIndex, channelExt);
      getSupportFragmentManager()
              .beginTransaction().add(com.lordarex.mibook.R.id.fragmentContainer, fragment, "channel_books_fragment")
              .commit();
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // These keys must match the ones read in onCreate; renaming one in only one place loses that
    // value on recreation.
    super.onSaveInstanceState(outState);
    outState.putString("intent_yw_channel_title", channelTitle);
    outState.putString("intent_yw_channel_ext", channelExt);
    outState.putInt("intent_yw_channel_mcid", channelMcid);
    outState.putInt("intent_yw_channel_seed", channelSeed);
    outState.putInt("intent_yw_channel_page_index", channelPageIndex);
  }
}
