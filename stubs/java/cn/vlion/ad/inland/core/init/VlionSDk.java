/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.core.init;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.vlion.ad.inland.base.util.init.VlionSdkConfig;
import cn.vlion.ad.inland.core.config.VlionAdError;

import java.util.function.Consumer;

/**
 * Starts at once; personalized holds the last personalized-ad state set. Every answer comes on
 * the main thread, after answerDelayMs. A test may set the switches: loadError makes loads fail
 * with it, price is the bid a load answers with, and skipVideo makes a rewarded video end skipped,
 * without reward.
 */
public class VlionSDk {
    public static VlionAdError loadError;
    public static double price;
    public static long answerDelayMs;
    public static boolean skipVideo;
    public static Boolean personalized;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void setPersonalizedAdState(boolean personalized) {
        VlionSDk.personalized = personalized;
    }

    public static void init(Application application, VlionSdkConfig config) {
    }

    public static String getSdkVersionName() {
        return "1.0";
    }

    /** Posts the answer to a load: loaded, or error with loadError when a test set one. */
    public static void answer(Runnable loaded, Consumer<VlionAdError> error) {
        handler.postDelayed(loadError != null ? () -> error.accept(loadError) : loaded, answerDelayMs);
    }

    /** Posts an event of a shown ad. */
    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
