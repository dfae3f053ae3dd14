package com.torlarel.theone.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torlarel.theone.android.widget.AdImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import clubapi.ClubApiServer;

/** Runs each test with the club API stand-in and closes the activities it started. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ClubApiServer api;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startApi() throws Exception {
        api = ClubApiServer.start();
        CommonUtilities.token = null;
    }

    @After
    public void stopAll() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        api.stop();
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        started.add(controller);
        return controller.get();
    }

    /** Ends a launched activity as the system does when its screen goes, e.g. on a rotation. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                started.remove(controller);
                controller.pause().stop().destroy();
                return;
            }
        }
    }

    /** Points the app's calls at a socket that takes them and answers none; closing it ends them. */
    protected static ServerSocket silentApi() throws IOException {
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        return silent;
    }

    /** Makes the banners API give just this ad for the position. */
    protected void onlyBanner(int pos, String image, String link) {
        api.data().getJSONObject("banners").put(String.valueOf(pos),
                new JSONArray().fluentAdd(new JSONObject().fluentPut("image", image).fluentPut("link", link)));
    }

    /** Waits until the ad view shows an ad. */
    protected static AdImageView shown(AdImageView ad) {
        waitFor(() -> ad.getAd() != null);
        return ad;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a form's send button and gives the message of the dialog that answers it. */
    protected static String sendAndReadDialog(View send) {
        ShadowAlertDialog.reset();
        send.performClick();
        // the result dialog, after the progress dialog (itself an AlertDialog)
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Runs the main looper until the condition holds; background work goes on meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
