/*
 * Exercises SettingActivity, whose ViewFlipper holds its pages. The asserts on getDisplayedChild
 * show child 0 is the menu, 1 notifications, 2 a web page, 3 the contact form and 4 the sound
 * chooser. Menu rows are clicked, dialogs are read through ShadowDialog and toasts through
 * ShadowToast. Results are checked in two places: the LocalConfig rows read back with stored, and
 * what the api server accepted in received or notificationSettings.
 */
package com.torlarel.theone.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.model.LocalConfig;
import com.torlarel.theone.android.util.Constant;
import com.torlarel.theone.android.widget.CopyRightDialog;
import com.torlarel.theone.android.widget.RegUserDialog;
import com.torlarel.theone.android.widget.SlipButton;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Map;

public class SettingTest extends AppTestCase {

    private SettingActivity settings;
    private ViewFlipper flipper;

    private void open() {
        settings = launch(SettingActivity.class);
        // Kept so tests can read which page is showing and reach views on pages that are not
        // shown.
        flipper = settings.findViewById(R.id.settingflipper);
    }

    private View view(int id) {
        return settings.findViewById(id);
    }

    private static String stored(String key) {
        LocalConfig config = FinalDb.create(RuntimeEnvironment.getApplication()).findById(key, LocalConfig.class);
        // null means the key was never saved, which is distinct from a stored empty value.
        return config == null ? null : config.getValue();
    }

    /**
     * Opens a registration dialog from the given menu row, fills it and submits; the dialog is
     * returned so the caller can check its title and that it closed.
     */
    private Dialog register(int row, String name, String email) {
        view(row).performClick();
        // The dialog the click just showed, the most recent one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText(name);
        ((EditText) dialog.findViewById(R.id.editTextEmail)).setText(email);
        dialog.findViewById(R.id.buttonSubmit).performClick();
        return dialog;
    }

    @Test
    public void kitRegistrationIsSentAndToasted() {
        open();
        Dialog dialog = register(R.id.txtMedia, "Amy", "amy@mail.example");
        assertTrue(dialog instanceof RegUserDialog);
        assertEquals("Media kit", text(dialog.getWindow().getDecorView(), R.id.regtitle));
        assertEquals("Thank you, the kit is on its way.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        Map<String, String> sent = api.received.get("reg_user").get(0);
        // The Media kit row sends kit "M"; the server keeps a call only when kit is N, P or M with
        // a name and a well-formed e-mail.
        assertEquals("M", sent.get("kit"));
        assertEquals("amy@mail.example", sent.get("email"));
    }

    @Test
    public void refusedKitRegistrationToastsFailure() {
        open();
        // An empty e-mail is not accepted, so no reg_user call is kept; the failure toast shows
        // and the dialog still closes.
        Dialog dialog = register(R.id.txtNomination, "Amy", "");
        assertEquals("Nomination kit", text(dialog.getWindow().getDecorView(), R.id.regtitle));
        assertEquals("Sorry, the request failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNull(api.received.get("reg_user"));
    }

    @Test
    public void copyrightDialogClosesOnOk() {
        open();
        view(R.id.txtCopyRight).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CopyRightDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Copyright", text(dialog.getWindow().getDecorView(), R.id.copyrightTitle));
        dialog.findViewById(R.id.buttonOK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pdfLinkIsShownByTheDocsViewerWithoutTheBar() {
        open();
        // The page is taken before the click; both links below load into its single WebView.
        View page = flipper.getChildAt(2);
        view(R.id.txtPrivate).performClick();
        assertEquals(2, flipper.getDisplayedChild());
        // Constant.PRIVATE_URL is shown through the docs viewer prefix, and the web_controller bar
        // is hidden for it.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + Constant.PRIVATE_URL,
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.web_controller).getVisibility());
        view(R.id.btnBack).performClick();
        assertEquals(0, flipper.getDisplayedChild());

        // A plain link from the same menu loads its URL directly and brings the bar back, so the
        // hidden state does not carry over.
        view(R.id.txtOfficial).performClick();
        assertEquals(Constant.OFFICIAL_URL, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_controller).getVisibility());
    }

    /**
     * Sets all four contact fields, so each call fully replaces the previous attempt's input.
     */
    private void fillContact(String name, String email, String subject, String message) {
        ((EditText) view(R.id.editName)).setText(name);
        ((EditText) view(R.id.editEmail)).setText(email);
        ((EditText) view(R.id.editSubject)).setText(subject);
        ((EditText) view(R.id.editMessage)).setText(message);
    }

    @Test
    public void contactUsShowsTheFirstProblemInOrder() {
        open();
        view(R.id.txtContactUs).performClick();
        assertEquals(3, flipper.getDisplayedChild());
        fillContact("", "", "", "");
        // Each send reports just the first missing field, in the order name, e-mail, subject,
        // message.
        assertEquals("Please enter your name.", sendAndReadDialog(view(R.id.btnSend)));
        fillContact("Amy", "", "", "");
        assertEquals("Please enter your e-mail.", sendAndReadDialog(view(R.id.btnSend)));
        fillContact("Amy", "amy", "", "");
        assertEquals("Please enter a subject.", sendAndReadDialog(view(R.id.btnSend)));
        fillContact("Amy", "amy", "Hi", "");
        assertEquals("Please enter a message.", sendAndReadDialog(view(R.id.btnSend)));
        fillContact("Amy", "amy", "Hi", "Hello");
        // The e-mail format is checked only once all four fields are filled: "amy" passed the
        // emptiness check above and is rejected here.
        assertEquals("Your e-mail is not valid.", sendAndReadDialog(view(R.id.btnSend)));
        // None of the rejected attempts reached the server.
        assertNull(api.received.get("submit_message"));
    }

    @Test
    public void contactUsSendsStoresTheSenderAndBackClearsTheMessage() {
        open();
        view(R.id.txtContactUs).performClick();
        fillContact("Amy", "amy@mail.example", "Hi", "Hello");
        assertEquals("Your message has been sent.", sendAndReadDialog(view(R.id.btnSend)));
        assertEquals("Hello", api.received.get("submit_message").get(0).get("message"));
        // A successful send also saves the name and e-mail as LocalConfig rows.
        assertEquals("Amy", stored("name"));
        assertEquals("amy@mail.example", stored("email"));

        view(R.id.btnBack).performClick();
        assertEquals(0, flipper.getDisplayedChild());
        // Back clears only the message; the sender's name stays filled for the next message.
        assertEquals("", ((EditText) view(R.id.editMessage)).getText().toString());
        assertEquals("Amy", ((EditText) view(R.id.editName)).getText().toString());
    }

    @Test
    public void screenGoneWhileSendingClosesTheProgressDialog() throws Exception {
        open();
        view(R.id.txtContactUs).performClick();
        fillContact("Amy", "amy@mail.example", "Hi", "Hello");
        // While the socket from silentApi is held the send gets no answer, so the progress dialog
        // stays up until the activity is destroyed, which must dismiss it.
        try (ServerSocket silent = silentApi()) {
            view(R.id.btnSend).performClick();
            Dialog sending = ShadowDialog.getLatestDialog();
            assertTrue(sending.isShowing());
            destroy(settings);
            assertFalse(sending.isShowing());
        }
    }

    @Test
    public void switchFlipIsStoredAndSentWithAToken() {
        open();
        view(R.id.txtNotifications).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        SlipButton news = (SlipButton) view(R.id.slipButtonNews);
        // Receiving newsletters is on when nothing is stored.
        assertTrue(news.isNowChoose());

        news.performClick();
        assertEquals("0", stored("newsletter_receive"));
        // With no push token, the flip is stored but nothing is sent.
        assertTrue(api.notificationSettings.isEmpty());

        CommonUtilities.token = "token-s";
        // Once a token exists, a flip sends both current flags with it, so newsletter goes out as
        // the "0" stored by the earlier flip.
        view(R.id.slipButtongroup).performClick();
        assertEquals("0", stored("group_receive"));
        assertEquals("0", api.notificationSettings.get("token-s").get("newsletter"));
        assertEquals("0", api.notificationSettings.get("token-s").get("group"));
    }

    @Test
    public void soundChoiceIsStoredAndShown() {
        open();
        view(R.id.txtNotifications).performClick();
        view(R.id.layoutNews1).performClick();
        // The sound chooser opens as child 4, with check2 marking the current choice and check1
        // hidden.
        assertEquals(4, flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, view(R.id.check2).getVisibility());
        assertEquals(View.GONE, view(R.id.check1).getVisibility());

        // Picking no sound returns to the notifications page, shows the choice's label and stores
        // "0" for newsletters only; group_sound stays unset.
        view(R.id.no_sound_item).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("No sound", text(flipper, R.id.txtitem1));
        assertEquals("0", stored("newsletter_sound"));
        assertNull(stored("group_sound"));
    }
}
