/*
 * Robolectric tests of the Action screen. Its flipper vfBody shows home as child 0, the page of
 * carousel item i as child i + 1, the tell-a-friend form as 6 and a web page as 7. Back returns
 * one step: from the web page or form to the page that opened it, and from a page to home. Each
 * test calls open first, which sets the shared fields to the new activity's views.
 */
package com.torlarel.theone.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.model.LocalConfig;
import com.torlarel.theone.android.widget.AdImageView;
import com.torlarel.theone.android.widget.carousel.Carousel;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class ActionTest extends AppTestCase {

    private ActionActivity action;
    private ViewFlipper flipper;
    private Carousel carousel;

    private void open() {
        action = launch(ActionActivity.class);
        flipper = action.findViewById(R.id.vfBody);
        carousel = action.findViewById(R.id.carousel);
    }

    /** Selects the carousel item, then opens its page. */
    private void openPage(int item) {
        // The first tap only selects the item; the second, on the now selected item, opens its
        // page.
        carousel.getChildAt(item).performClick();
        carousel.getChildAt(item).performClick();
    }

    private int titleImage() {
        // Pages are told apart by the drawable resource their title image was created from.
        return shadowOf(((ImageView) action.findViewById(R.id.ivTitle)).getDrawable()).getCreatedFromResId();
    }

    private void back() {
        action.findViewById(R.id.btnBack).performClick();
    }

    @Test
    public void carouselTapSelectsThenOpensAndBackReturnsHome() {
        open();
        assertEquals(5, carousel.getChildCount());
        carousel.getChildAt(2).performClick();
        assertEquals(2, carousel.getSelectedItemPosition());
        // Selecting alone keeps home showing.
        assertEquals(0, flipper.getDisplayedChild());

        carousel.getChildAt(2).performClick();
        // The second tap opens item 2's page, flipper child 3, with its own title.
        assertEquals(3, flipper.getDisplayedChild());
        assertEquals(R.drawable.title_attend, titleImage());
        assertTrue(action.findViewById(R.id.btnBack).isEnabled());

        back();
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(R.drawable.title_action, titleImage());
        assertFalse(action.findViewById(R.id.btnBack).isEnabled());
    }

    private String webPageUrl() {
        // The web page is flipper child 7; its WebView's last loaded URL shows which link was
        // followed.
        return shadowOf((WebView) flipper.getChildAt(7).findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void linksOpenTheWebPageAndBackReturnsToTheirPage() {
        open();
        openPage(0);
        action.findViewById(R.id.ivActionNominateLearnMore1).performClick();
        assertEquals(7, flipper.getDisplayedChild());
        assertEquals("http://www.project-site.example/?page_id=9", webPageUrl());
        back();
        // Back from the web page goes to the page whose link opened it, not home.
        assertEquals(1, flipper.getDisplayedChild());

        // Back from page 1 returns home before the next item is opened.
        back();
        openPage(3);
        action.findViewById(R.id.ivActionDonateLearnMore).performClick();
        assertEquals("http://www.donation-info.example/?page_id=807", webPageUrl());
        back();
        assertEquals(4, flipper.getDisplayedChild());

        back();
        openPage(4);
        action.findViewById(R.id.ivActionShareLinkedIn).performClick();
        assertEquals(7, flipper.getDisplayedChild());
        assertTrue(webPageUrl().startsWith("http://www.linkedin.com/groups/"));
        back();
        assertEquals(5, flipper.getDisplayedChild());
        // Back stays enabled on page 5, which can still go home.
        assertTrue(action.findViewById(R.id.btnBack).isEnabled());
    }

    @Test
    public void homeBannerAdOpensItsLinkAndBackReturnsHome() {
        // Position 3 is the banner slot of this screen's bannerImage; the ad has no image, only a
        // link.
        onlyBanner(3, "", "http://www.charity-site.example/?page_id=103");
        open();
        shown((AdImageView) action.findViewById(R.id.bannerImage)).performClick();
        assertEquals(7, flipper.getDisplayedChild());
        assertEquals("http://www.charity-site.example/?page_id=103", webPageUrl());
        back();
        // Back from a web page opened by the banner goes straight home.
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(action.findViewById(R.id.btnBack).isEnabled());
    }

    @Test
    public void searchEmailStartsAMail() {
        open();
        openPage(1);
        action.findViewById(R.id.searchEmail).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:search@charity-site.example", mail.getDataString());
    }

    @Test
    public void searchEmailWithoutAMailAppStaysOnSearch() {
        open();
        openPage(1);
        // checkActivities(true) makes Robolectric refuse intents that no activity handles, as when
        // no mail app is installed; the screen must start nothing and stay on the search page,
        // child 2.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        action.findViewById(R.id.searchEmail).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, flipper.getDisplayedChild());
    }

    private void openTellAFriend() {
        open();
        openPage(4);
        action.findViewById(R.id.ivActionShareTellAFriend).performClick();
        assertEquals(6, flipper.getDisplayedChild());
    }

    private EditText field(int id) {
        // Fields are looked up inside the form page, child 6.
        return flipper.getChildAt(6).findViewById(id);
    }

    private void fill(String name, String email, String friend, String subject, String message) {
        field(R.id.editYourName).setText(name);
        field(R.id.editYourEmail).setText(email);
        field(R.id.editFriendEmail).setText(friend);
        field(R.id.editSubject).setText(subject);
        field(R.id.editMessage).setText(message);
    }

    private void storeSender(String name, String email) {
        // Saves the sender under the keys name and email in FinalDb's LocalConfig table, where the
        // form reads them when it opens.
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
        db.save(new LocalConfig("name", name));
        db.save(new LocalConfig("email", email));
    }

    @Test
    public void tellAFriendIsPrefilledFromTheStoredSender() {
        storeSender("Amy", "amy@mail.example");
        openTellAFriend();
        assertEquals("Amy", field(R.id.editYourName).getText().toString());
        assertEquals("amy@mail.example", field(R.id.editYourEmail).getText().toString());
        // The stored name is also put into the default message.
        assertTrue(field(R.id.editMessage).getText().toString().contains("Amy thinks"));
        back();
        assertEquals(5, flipper.getDisplayedChild());
    }

    @Test
    public void tellAFriendShowsTheFirstProblemAndSendsNothing() {
        openTellAFriend();
        fill("Amy", "amy@mail.example", "", "Hi", "Look");
        // Each send reports only the first problem found and sends nothing.
        assertEquals("Please enter your friend's e-mail.", sendAndReadDialog(flipper.getChildAt(6).findViewById(R.id.btnSend)));
        fill("Amy", "amy@mail.example", "bob@mail", "Hi", "Look");
        assertEquals("Your friend's e-mail is not valid.", sendAndReadDialog(flipper.getChildAt(6).findViewById(R.id.btnSend)));
        // With name, email and friend all wrong, only the missing name is reported, so the name is
        // checked first.
        fill("", "amy", "bob", "", "");
        assertEquals("Please enter your name.", sendAndReadDialog(flipper.getChildAt(6).findViewById(R.id.btnSend)));
        // api.received holds, per API name, the parameters of each call; no entry means no request
        // went out.
        assertNull(api.received.get("tell_a_friend"));
    }

    @Test
    public void tellAFriendSendsAndStoresTheSender() {
        openTellAFriend();
        fill("Amy", "amy@mail.example", "bob@mail.example", "Hi", "Look");
        assertEquals("Your message has been sent.", sendAndReadDialog(flipper.getChildAt(6).findViewById(R.id.btnSend)));
        Map<String, String> sent = api.received.get("tell_a_friend").get(0);
        assertEquals("bob@mail.example", sent.get("friends_email"));
        assertEquals("Look", sent.get("message"));
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
        // A successful send stores the entered name and email for the next opening.
        assertEquals("Amy", db.findById("name", LocalConfig.class).getValue());
        assertEquals("amy@mail.example", db.findById("email", LocalConfig.class).getValue());
    }

    @Test
    public void tellAFriendSaysWhenSendingFailed() {
        // With the server stopped the request fails, and the form says so in the dialog.
        api.stop();
        openTellAFriend();
        fill("Amy", "amy@mail.example", "bob@mail.example", "Hi", "Look");
        assertEquals("Your message could not be sent. Please try again later.", sendAndReadDialog(flipper.getChildAt(6).findViewById(R.id.btnSend)));
    }

    @Test
    public void resetRestoresTheDefaultsWithTheStoredName() {
        storeSender("Amy", "amy@mail.example");
        openTellAFriend();
        fill("Zed", "zed@mail.example", "bob@mail.example", "Hi", "Look");
        flipper.getChildAt(6).findViewById(R.id.btnReset).performClick();
        // Reset empties the name even though one is stored, yet puts the stored name, not the
        // typed one, into the default message's (Your name).
        assertEquals("", field(R.id.editYourName).getText().toString());
        assertEquals("", field(R.id.editFriendEmail).getText().toString());
        assertEquals(action.getString(R.string.action_tell_a_friend_subject_default), field(R.id.editSubject).getText().toString());
        assertEquals(action.getString(R.string.action_tell_a_friend_message_default).replace("(Your name)", "Amy"),
                field(R.id.editMessage).getText().toString());
    }
}
