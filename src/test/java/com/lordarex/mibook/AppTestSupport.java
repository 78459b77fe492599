package com.lordarex.mibook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordarex.libmars.common.CommonProvider;
import com.lordarex.libmars.common.manager.AppConfigManager;
import com.lordarex.mibook.di.AppProvider;
import com.lordarex.mibook.mvvm.bookmall.fragment.YWBookMallFragment;
import com.lordarex.mibook.mvvm.homepage.activity.HomepageActivity;
import com.lordarex.mibook.mvvm.homepage.fragment.YWBookMallMainFragment;
import com.lordarex.stubserver.StubApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import signin.PhoneCodeService;

/**
 * Points the app at the stand-in API server and lets the main looper run while answers arrive.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static StubApiServer startServer() throws Exception {
        StubApiServer server = new StubApiServer();
        CommonProvider.getAppConfigManager().setEnv(AppConfigManager.ENV_TEST, server.getBaseUrl());
        return server;
    }

    /** Idles the main looper until the condition holds; false if it still fails after timeoutMs. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Idles until the texts visible under root stop changing for half a second. */
    public static void idleUntilSettled(View root, long timeoutMs) {
        final List<String>[] last = new List[]{visibleTexts(root)};
        final long[] stableSince = {System.currentTimeMillis()};
        idleUntil(() -> {
            List<String> now = visibleTexts(root);
            if (!now.equals(last[0])) {
                last[0] = now;
                stableSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - stableSince[0] > 500;
        }, timeoutMs);
    }

    /** Signs in with the code the stand-in sign-in service sent to phone. */
    public static void signInByPhone(String phone) {
        AppProvider.getAccountManager().requestPhoneCode(phone);
        AppProvider.getAccountManager().phoneLogin(phone, PhoneCodeService.getInstance().getSentCode(phone), (success, message) -> {
        });
        idleUntil(() -> AppProvider.getAccountManager().isSignedIn(), 2000);
    }

    /** Starts the home screen with intent and lets it settle. */
    public static HomepageActivity startHome(Intent intent) {
        HomepageActivity activity = Robolectric.buildActivity(HomepageActivity.class, intent).setup().get();
        idleUntilSettled(activity.getWindow().getDecorView(), 5000);
        return activity;
    }

    public static HomepageActivity startHome() {
        return startHome(new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class));
    }

    /** Starts the home screen and lets its book mall show the server's feed and settle. */
    public static HomepageActivity startHomeOnMall() {
        HomepageActivity activity = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        idleUntil(() -> {
            YWBookMallFragment page = mallPage(activity);
            View view = page == null ? null : page.getView();
            RecyclerView feed = view == null ? null : view.findViewById(R.id.recycler_view);
            return feed != null && feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0;
        }, 5000);
        idleUntilSettled(activity.getWindow().getDecorView(), 3000);
        return activity;
    }

    /** The book mall page of the first tab that is resumed, or null. */
    public static YWBookMallFragment mallPage(HomepageActivity activity) {
        YWBookMallMainFragment main = (YWBookMallMainFragment) activity.getSupportFragmentManager().findFragmentByTag("nav_0");
        for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
            if (fragment instanceof YWBookMallFragment && fragment.isResumed()) {
                return (YWBookMallFragment) fragment;
            }
        }
        return null;
    }

    /** The tab of home's bottom bar that is shown, or null. */
    public static Fragment visibleTab(HomepageActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getTag() != null && fragment.getTag().startsWith("nav_")) {
                return fragment;
            }
        }
        return null;
    }

    /** Titles of the server's books, in its data's order. */
    public static List<String> titles(StubApiServer server) {
        return titles(server, null);
    }

    /** Titles of the server's books of category (of any when null), in its data's order. */
    public static List<String> titles(StubApiServer server, String category) {
        List<String> titles = new ArrayList<>();
        for (JsonElement element : server.data("books").getAsJsonArray()) {
            JsonObject book = element.getAsJsonObject();
            if (category == null || book.get("category").getAsString().equals(category)) {
                titles.add(book.get("title").getAsString());
            }
        }
        return titles;
    }

    /** Taps the shown view of activity whose text is exactly text and runs what that posts. */
    public static void tap(Activity activity, String text) {
        findText(activity.getWindow().getDecorView(), text).performClick();
        idleUntil(() -> true, 0);
    }

    /** The shown view under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last that is still showing and shows text, or null. */
    public static Dialog shownDialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Texts of the TextViews that are shown under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
