/*
 * Runs the app under Robolectric with native graphics against the club API server and asserts
 * nothing. It leaves a PNG and a printout of the visible texts for a person to inspect. Control
 * follows the activities started from the launcher entry until none starts within the wait window.
 * It then taps the chosen tab on the last activity and idles so loads can finish. Finally it
 * prints the TextViews and draws the window into a bitmap.
 */
package com.torlarel.theone.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import clubapi.ClubApiServer;

/**
 * The start (README): does the device's part and no more. Starts the club API stand-in, launches
 * the manifest's launcher activity, follows each activity it starts, taps tab -Dtab=N, lets it
 * load, prints the screen's texts and saves it as target/screen-tabN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sets the JVM's HTTP proxy to the server, so the app's absolute URLs reach it.
        ClubApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first activity answering MAIN/LAUNCHER in this package; get(0) throws if the
        // manifest declares none.
        ResolveInfo main = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent next = launcher.setClassName(app, main.activityInfo.name);
        Activity activity = null;
        while (next != null) {
            System.out.println("started " + next.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            next = null;
            // Up to 50 steps of 100 ms of looper time, 5 seconds in all, for the current activity
            // to start another; when none does, the loop ends and activity holds the last one.
            for (int i = 0; i < 50 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        String tab = System.getProperty("tab", "0");
        // The tab number picks the field R.id.radio_buttonN by reflection, so a number with no
        // such button throws NoSuchFieldException.
        activity.findViewById(R.id.class.getField("radio_button" + tab).getInt(null)).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Besides 4 seconds of looper time, the real 50 ms sleeps give work on other threads
            // about 2 seconds of wall-clock time to finish.
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // Uses the decor view's laid-out size; in native graphics mode, draw renders real pixels
        // into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist already.
        String file = "target/screen-tab" + tab + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void printTexts(View view) {
        // Walks depth-first; buttons and other TextView subclasses are printed too, but hidden or
        // empty ones are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  | " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
