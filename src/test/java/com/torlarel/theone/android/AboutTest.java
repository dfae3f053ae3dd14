/*
 * Robolectric tests of the About screen, whose flipper shows the main page as child 0 and a web
 * page as child 1, with back enabled only on the web page. Taps are driven directly and results
 * are read through shadows: the WebView's last loaded URL, the next started intent, and the ad's
 * drawable resource. The ad tests set the banner for position 1 first and use shown to wait until
 * the ad has loaded.
 */
package com.torlarel.theone.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.util.Util;
import com.torlarel.theone.android.widget.AdImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

public class AboutTest extends AppTestCase {

    @Test
    public void linkOpensTheWebPageAndBackReturns() {
        AboutActivity about = launch(AboutActivity.class);
        ViewFlipper flipper = about.findViewById(R.id.flipper);
        about.findViewById(R.id.txtlink).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(about.findViewById(R.id.btnBack).isEnabled());
        WebView web = about.findViewById(R.id.webview);
        assertEquals("http://www.charity-site.example", shadowOf(web).getLastLoadedUrl());

        about.findViewById(R.id.btnBack).performClick();
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(about.findViewById(R.id.btnBack).isEnabled());
    }

    @Test
    public void videoTapViewsTheVideo() {
        AboutActivity about = launch(AboutActivity.class);
        long now = SystemClock.uptimeMillis();
        // The video view gets a raw touch-up at (5, 5) rather than performClick.
        about.findViewById(R.id.Video2).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // Robolectric starts no activity, so the intent the app asked for is read here.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.youtube.com/embed/TWQ9lbo_XxE", view.getDataString());
    }

    @Test
    public void adWithALinkIsLoadedCachedAndOpensItsLink() {
        String image = "http://www.club-api.example/images/banner1.png?fetched-once"; // new to the memory cache
        onlyBanner(1, image, "http://www.charity-site.example/?page_id=101");
        AboutActivity about = launch(AboutActivity.class);
        AdImageView ad = shown((AdImageView) about.findViewById(R.id.imagebanner));
        // The disk cache file is named from the image URL by Util.url2FileName; its presence shows
        // the download was saved.
        assertTrue(new File(Util.getAppStorageImageCacheDir(about), Util.url2FileName(image)).exists());

        ad.performClick();
        assertEquals(1, ((ViewFlipper) about.findViewById(R.id.flipper)).getDisplayedChild());
        assertEquals("http://www.charity-site.example/?page_id=101",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void adLoadedAgainReplacesTheRunningSwitchLoop() throws Exception {
        AboutActivity about = launch(AboutActivity.class);
        AdImageView ad = shown((AdImageView) about.findViewById(R.id.imagebanner));
        // The field is private, so reflection reads the thread running the ad switching loop.
        Field switchAdThread = AdImageView.class.getDeclaredField("switchAdThread");
        switchAdThread.setAccessible(true);
        Thread first = (Thread) switchAdThread.get(ad);
        ad.loadAd(1);
        // A second loadAd must end the old loop and leave a new live one; waitFor runs the main
        // looper meanwhile.
        waitFor(() -> !first.isAlive());
        assertTrue(((Thread) switchAdThread.get(ad)).isAlive());
    }

    @Test
    public void adWithoutImageOrLinkShowsTheDefaultBannerAndOpensNothing() {
        onlyBanner(1, "", "");
        AboutActivity about = launch(AboutActivity.class);
        AdImageView ad = shown((AdImageView) about.findViewById(R.id.imagebanner));
        // An empty image falls back to the default banner drawable.
        assertEquals(R.drawable.torlarel_banner, shadowOf(ad.getDrawable()).getCreatedFromResId());

        // An empty link makes the click do nothing.
        ad.performClick();
        assertEquals(0, ((ViewFlipper) about.findViewById(R.id.flipper)).getDisplayedChild());
        assertFalse(about.findViewById(R.id.btnBack).isEnabled());
    }
}
