/*
 * Covers UpdateActivity and NotificationDetailActivity. UpdateActivity loads the newsletter list
 * from the API into a ListView and uses a ViewFlipper with the list as child 0, details as child 1
 * and a web page as child 2. NotificationDetailActivity shows one News passed in its intent. open
 * waits until the list adapter is set, since loading finishes off the main thread, then checks
 * that the loading dialog is gone. Some tests edit the server's data before opening, because the
 * server answers each call from that object at request time.
 */
package com.torlarel.theone.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.model.News;
import com.torlarel.theone.android.widget.AdImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

public class UpdateTest extends AppTestCase {

    private UpdateActivity updates;
    private ViewFlipper flipper;
    private ListView list;

    private void open() {
        updates = launch(UpdateActivity.class);
        flipper = updates.findViewById(R.id.updateflipper);
        list = updates.findViewById(R.id.newsletterList);
        // The adapter is set once loading ends, even after a failed call, as the empty-list test
        // shows.
        waitFor(() -> list.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void screenGoneWhileLoadingClosesTheLoadingDialog() throws Exception {
        try (ServerSocket silent = silentApi()) {
            updates = launch(UpdateActivity.class);
            Dialog loading = ShadowDialog.getLatestDialog();
            // With no answer the loading dialog stays up; destroying the activity must dismiss it.
            assertTrue(loading.isShowing());
            destroy(updates);
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void newslettersAreListed() {
        open();
        assertEquals(3, list.getAdapter().getCount());
        // getView builds the row for the third newsletter directly from the adapter.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Thank you, donors", text(row, R.id.Newstitle));
        assertEquals("The fund reached its goal", text(row, R.id.NewsSubtitle));
    }

    @Test
    public void newsletterTapShowsItsDetailsAndBackReturns() {
        open();
        // Tapping the first row flips to the details page, filled from that newsletter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(1, flipper.getDisplayedChild());
        View details = flipper.getChildAt(1);
        assertEquals("The awards night", text(details, R.id.txttitle));
        assertEquals("Two hundred guests met the angels", text(details, R.id.txtsubtitle));
        assertEquals("The club thanked this year's angels at the awards night in the city hall.", text(details, R.id.txtdetails));
        ImageView full = details.findViewById(R.id.fullimage);
        // The full image starts as the home_btn_bg_normal placeholder and is replaced once its
        // download finishes.
        waitFor(() -> shadowOf(full.getDrawable()).getCreatedFromResId() != R.drawable.home_btn_bg_normal);
        assertEquals(View.VISIBLE, details.findViewById(R.id.imageattended2).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.imageattended3).getVisibility());

        View back = updates.findViewById(R.id.btnBack);
        // Back is enabled only while the details are shown, and is disabled again on the list.
        assertTrue(back.isEnabled());
        back.performClick();
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(back.isEnabled());
    }

    @Test
    public void newsletterWithoutPictureShowsNoneAfterOneWithAPicture() {
        // The server reads data on every request, so this edit applies to the list about to be
        // loaded.
        api.data().getJSONArray("newsletters").getJSONObject(2).put("full_image", "");
        open();
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        ImageView full = flipper.getChildAt(1).findViewById(R.id.fullimage);
        // The first newsletter leaves a picture in the full image view, so the later check shows
        // whether it gets cleared.
        assertNotNull(full.getDrawable());
        updates.findViewById(R.id.btnBack).performClick();
        // the recycled row and the details of the third newsletter, whose image and full image are ""
        list.performItemClick(list.getAdapter().getView(2, row, list), 2, 2);
        // Because row was passed in as convertView, the adapter reused it; both image views must
        // be emptied rather than keep the first newsletter's pictures.
        assertNull(((ImageView) row.findViewById(R.id.NewsImage)).getDrawable());
        assertNull(full.getDrawable());
    }

    @Test
    public void bannerAdOpensItsLinkAndBackReturnsToTheList() {
        onlyBanner(4, "", "http://www.charity-site.example/?page_id=104");
        open();
        // The banner click opens its link in the WebView on child 2.
        shown((AdImageView) updates.findViewById(R.id.bannerView)).performClick();
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals("http://www.charity-site.example/?page_id=104",
                shadowOf((WebView) flipper.getChildAt(2).findViewById(R.id.webview)).getLastLoadedUrl());
        updates.findViewById(R.id.btnBack).performClick();
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void failedApiGivesAnEmptyList() {
        // With the server stopped, the list still gets an adapter, just an empty one.
        api.stop();
        open();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void notificationDetailShowsTheNewsItCarries() {
        // The second newsletter from the API data, wrapped in News and passed as the serializable
        // extra "news".
        News news = new News(api.data().getJSONArray("newsletters").getJSONObject(1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class)
                .putExtra("news", news);
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        View body = ((ViewFlipper) detail.findViewById(R.id.vfBody)).getChildAt(0);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals("Nominations are open", text(body, R.id.txttitle));
        // The header shows the title_updates drawable.
        assertEquals(R.drawable.title_updates,
                shadowOf(((ImageView) detail.findViewById(R.id.ivTitle)).getDrawable()).getCreatedFromResId());

        detail.findViewById(R.id.btnBack).performClick();
        // Back finishes this activity instead of flipping pages.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void notificationDetailWithoutNewsLeavesTheDetailsInvisible() {
        NotificationDetailActivity detail = launch(NotificationDetailActivity.class);
        // Without a news extra, the details page stays INVISIBLE instead of showing empty fields.
        assertEquals(View.INVISIBLE, ((ViewFlipper) detail.findViewById(R.id.vfBody)).getChildAt(0).getVisibility());
    }
}
