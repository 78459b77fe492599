/*
 * Hosts one BookListChannelFragment under a toolbar and hands it the launching intent's extras as
 * its arguments. onInit reuses the fragment the fragment manager already holds under fragmentTag,
 * so recreating the activity does not stack a second copy. initView titles the toolbar from the
 * same intent.
 */
package com.lordarex.mibook.mvvm.channel.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lordarex.mibook.R;
import com.lordarex.mibook.databinding.ActivityFragmentWithActionBarBinding;
import com.lordarex.mibook.mvvm.base.BaseMVVMActivity;
import com.lordarex.mibook.mvvm.base.DefaultViewModel;
import com.lordarex.mibook.mvvm.channel.fragment.BookListChannelFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookListChannelActivity extends BaseMVVMActivity<ActivityFragmentWithActionBarBinding, DefaultViewModel> {
    @Nullable
    public BookListChannelFragment fragment;
    @NotNull
    public final String fragmentTag = "book_list_channel_fragment";

    @Override
    public void onInit(@Nullable Bundle bundle) {
        // A lookup by tag finds the instance the fragment manager restored after recreation.
        // Anything else found under that tag is treated as absent.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(this.fragmentTag);
        this.fragment = existing instanceof BookListChannelFragment ? (BookListChannelFragment) existing : null;
        if (this.fragment == null) {
            this.fragment = new BookListChannelFragment();
        }
        BookListChannelFragment bookListChannelFragment = this.fragment;
        if (bookListChannelFragment != null) {
            bookListChannelFragment.setArguments(getIntent().getExtras());
            // An already-added fragment is left where it is, so only a fresh instance goes through
            // the transaction.
            if (bookListChannelFragment.isAdded()) {
                return;
            }
            // Registering the fragment under fragmentTag is what lets the lookup above find it
            // next time.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, bookListChannelFragment, this.fragmentTag).commit();
        }
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        Toolbar toolbar = getBinding().toolbar;
        toolbar.setTitle(getIntent().getStringExtra(BookListChannelFragment.ARG_TITLE));
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
