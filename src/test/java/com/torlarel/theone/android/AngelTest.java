/*
 * Robolectric tests of the Angels screen, whose flipper shows year banners as child 0, a year's
 * angel list as 1, an angel's details as 2 and a web page as 3. openYear taps a year image, then
 * waits for the list's adapter from the background load and checks that the loading dialog is
 * closed. A stopped or silent API server drives the failure and lifecycle tests.
 */
package com.torlarel.theone.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

public class AngelTest extends AppTestCase {

    private AngelActivity angels;
    private ViewFlipper flipper;
    private ListView list;

    private void openYear(int imageId) {
        angels = launch(AngelActivity.class);
        flipper = angels.findViewById(R.id.viewFlipper_angel);
        list = angels.findViewById(R.id.angelList);
        angels.findViewById(imageId).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        // The adapter is set only after the background request ends; waitFor pumps the main looper
        // until then.
        waitFor(() -> list.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void screenGoneWhileLoadingClosesTheLoadingDialog() throws Exception {
        angels = launch(AngelActivity.class);
        // silentApi sends the app's HTTP to a socket that never answers, so the load is still
        // pending when the activity is destroyed; closing the socket ends the hung request.
        try (ServerSocket silent = silentApi()) {
            angels.findViewById(R.id.ImageAngel2012).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Destroying the activity mid-load must dismiss the loading dialog.
            destroy(angels);
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void yearTapListsThatYearsAngels() {
        openYear(R.id.ImageAngel2013);
        assertEquals("The Angels of 2013", text(angels.getWindow().getDecorView(), R.id.angel_list_title));
        assertEquals(3, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Angel of the homeless", text(row, R.id.title));
        assertEquals("John Wong", text(row, R.id.name));
        assertEquals("A bed and a meal change a life.", text(row, R.id.quotation));
    }

    @Test
    public void angelTapShowsItsDetailsWithOnlyTheAttendedImagesItHas() {
        openYear(R.id.ImageAngel2013);
        // Row 0 at position 0 with id 0 acts as a tap on the first angel.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(2, flipper.getDisplayedChild());
        View details = flipper.getChildAt(2);
        assertEquals("Ann Lee", text(details, R.id.angel_details_title));
        assertEquals("Location:West district", text(details, R.id.txtLocation));
        // txtContext joins the labelled cause and project and then the description, separated by
        // blank lines.
        assertEquals("\nHumanitarian Cause:Care for the sick\n\nProject:Hospital friends\n\nLed eighty volunteers.",
                text(details, R.id.txtContext));
        int[] attended = {R.id.imageattended1, R.id.imageattended2, R.id.imageattended3, R.id.imageattended4, R.id.imageattended5};
        // Images the angel lacks are GONE, not INVISIBLE, so they take no space.
        int[] expected = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < attended.length; i++) {
            assertEquals(expected[i], details.findViewById(attended[i]).getVisibility());
        }
    }

    @Test
    public void angelWithoutPictureShowsNoneAfterOneWithAPicture() {
        openYear(R.id.ImageAngel2013);
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        ImageView photo = flipper.getChildAt(2).findViewById(R.id.View_angel);
        assertNotNull(photo.getDrawable());
        angels.findViewById(R.id.btnBack).performClick();
        // the recycled row and the details of Grace Lam, whose image is ""
        list.performItemClick(list.getAdapter().getView(2, row, list), 2, 2);
        // The reused row's picture must be cleared, and so must the details image kept from the
        // first angel.
        assertNull(((ImageView) row.findViewById(R.id.AngelImage)).getDrawable());
        assertNull(photo.getDrawable());
    }

    @Test
    public void backStepsFromDetailsToListToBanners() {
        openYear(R.id.ImageAngel2012);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        View back = angels.findViewById(R.id.btnBack);
        back.performClick();
        assertEquals(1, flipper.getDisplayedChild());
        // Back stays enabled on the list, which can still go back to the banners.
        assertTrue(back.isEnabled());
        back.performClick();
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(back.isEnabled());
    }

    @Test
    public void bannerAdOpensItsLinkAndBackReturnsToTheBanners() {
        // Position 2 is the banner slot of this screen's bannerView.
        onlyBanner(2, "", "http://www.charity-site.example/?page_id=102");
        angels = launch(AngelActivity.class);
        flipper = angels.findViewById(R.id.viewFlipper_angel);
        shown((com.torlarel.theone.android.widget.AdImageView) angels.findViewById(R.id.bannerView)).performClick();
        // The ad link opens the web page, child 3; back then goes straight to the banners, not the
        // list.
        assertEquals(3, flipper.getDisplayedChild());
        assertEquals("http://www.charity-site.example/?page_id=102",
                shadowOf((WebView) flipper.getChildAt(3).findViewById(R.id.webview)).getLastLoadedUrl());
        angels.findViewById(R.id.btnBack).performClick();
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(angels.findViewById(R.id.btnBack).isEnabled());
    }

    @Test
    public void failedApiGivesAnEmptyList() {
        api.stop();
        openYear(R.id.ImageAngel2012);
        // A failed request still sets an adapter, an empty one, so openYear's wait ends.
        assertEquals(0, list.getAdapter().getCount());
    }
}
