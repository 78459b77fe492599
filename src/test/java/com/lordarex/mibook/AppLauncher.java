/*
 * Runs the app under Robolectric against a StubApiServer and reports what the first settled screen
 * shows. launch builds the intent from the launch system property, starts the resolved activity
 * and waits for its visible texts to settle. It then follows a screen that a deep link opens and
 * prints the texts, the latest showing dialog and the latest toast. saveScreen lays the window out
 * at 720 by 1280 pixels and writes it as a PNG named after the activity class. The server is
 * stopped in the finally block whether or not the launch fails.
 */
package com.lordarex.mibook;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.lordarex.stubserver.StubApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a user would, on the stand-in API server: the launcher activity, or the
 * activity class or deep-link URI given by -Dlaunch. Prints the visible texts and saves the screen
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Sends the app's Log output to the console.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StubApiServer server = AppTestSupport.startServer();
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            String target = System.getProperty("launch", "");
            Intent intent;
            // A colon marks a URI such as a scheme link, since activity class names have none;
            // setting the package limits resolution to this app.
            if (target.contains(":")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(context.getPackageName());
            } else if (!target.isEmpty()) {
                intent = new Intent().setClassName(context, target);
            } else {
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }
            // Resolved against the package manager to learn the activity class that Robolectric
            // must build.
            ComponentName component = intent.resolveActivity(context.getPackageManager());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(component.getClassName());
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            View root = activity.getWindow().getDecorView();
            // Waits until the visible texts stay the same for half a second, at most 10 seconds.
            AppTestSupport.idleUntilSettled(root, 10000);
            // A deep link may open a screen of its own from the launched one: that screen is on top.
            Intent opened = target.contains(":") ? org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() : null;
            if (opened != null && opened.getComponent() != null) {
                activityClass = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
                activity = Robolectric.buildActivity(activityClass, opened).setup().get();
                root = activity.getWindow().getDecorView();
                AppTestSupport.idleUntilSettled(root, 10000);
            }

            List<String> texts = AppTestSupport.visibleTexts(root);
            System.out.println("screen " + activityClass.getSimpleName() + ": " + texts);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + AppTestSupport.visibleTexts(dialog.getWindow().getDecorView()));
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            saveScreen(root, activityClass.getSimpleName(), activity.getWindow().isFloating());
            // Fails the run when the screen shows no text at all.
            assertFalse(texts.isEmpty());
        } finally {
            server.stop();
        }
    }

    /** A floating window is drawn at its own height, centred over the dimmed screen. */
    private static void saveScreen(View root, String name, boolean floating) throws Exception {
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, floating ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        // A dialog measured at 400 pixels gets top (1280 - 400) / 2 = 440 and spans 440 to 840; a
        // full screen measures 1280 and gets top 0.
        int top = (height - root.getMeasuredHeight()) / 2;
        root.layout(0, top, width, top + root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (floating) {
            canvas.drawColor(0x99000000);
            // draw paints in the view's own coordinates, so the canvas is shifted by top.
            canvas.translate(0, top);
        }
        root.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getPath());
    }
}
