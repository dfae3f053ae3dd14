/*
 * Drives push handling end to end: MainActivity's start-up registration and token upload, and
 * GCMIntentService turning received messages into notifications. Intents are handed to a service
 * built by Robolectric, and each test waits until the service stops itself, so its background work
 * is done before anything is asserted. Local settings are written through FinalDb as LocalConfig
 * rows before the code under test reads them. The api server's notificationSettings map shows what
 * was sent with each token.
 */
package com.torlarel.theone.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.torlarel.theone.android.model.LocalConfig;
import com.torlarel.theone.android.model.News;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands an intent of the push service to GCMIntentService and waits until it is handled. */
    private void deliver(Intent intent) {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create()
                .startCommand(0, 1).get();
        // The service stops itself once the intent is handled; waiting for that keeps the asserts
        // from racing its background work.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    private void store(String key, String value) {
        // Writes the same key/value rows the app reads its notification preferences from.
        FinalDb.create(app).save(new LocalConfig(key, value));
    }

    @Test
    public void firstStartRegistersAndSendsTheToken() {
        launch(MainActivity.class);
        // With no id registered yet, the launch starts the registration service; Robolectric only
        // records started services, so the intent is taken here and delivered by hand.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName() + ".GCMIntentService", registration.getComponent().getClassName());
        deliver(registration);

        String token = registration.getStringExtra("registration_id");
        assertEquals(token, CommonUtilities.token);
        assertEquals(token, GCMRegistrar.getRegistrationId(app));
        // Both flags go out as "1" because no preference has been stored yet.
        assertEquals("1", api.notificationSettings.get(token).get("newsletter"));
        assertEquals("1", api.notificationSettings.get(token).get("group"));
    }

    @Test
    public void laterStartSendsTheStoredFlags() {
        // A REGISTRATION intent stores kept-id as the registered id, as an earlier run would have.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "kept-id"));
        api.notificationSettings.clear();
        // Clearing the sent settings and the token means what is asserted next comes from the
        // launch alone.
        CommonUtilities.token = null;
        store("newsletter_receive", "0");
        // An unrecognised value: the assert on group below shows it is sent as "1", while the
        // stored "0" for newsletter is sent unchanged.
        store("group_receive", "maybe");

        launch(MainActivity.class);
        assertEquals("kept-id", CommonUtilities.token);
        assertEquals("0", api.notificationSettings.get("kept-id").get("newsletter"));
        assertEquals("1", api.notificationSettings.get("kept-id").get("group"));
        // Already registered, so no registration service is started and the app moves straight on
        // to the splash screen.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Extras come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
     * last name. Returns the notification posted with id 0, or null when none was posted.
     */
    private Notification receive(String... extras) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        deliver(message);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void messageWithANewsletterOpensItsDetails() {
        // The ticker comes from alert, and the news in the pending intent carries the title the
        // API data holds for newsletter_code N002.
        Notification notification = receive("message", "hello", "alert", "A new newsletter", "newsletter_code", "N002");
        assertEquals("A new newsletter", notification.tickerText.toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Nominations are open", ((News) open.getSerializableExtra("news")).getTitle());
        assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // Sound is on when no newsletter_sound is stored.
        assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);
    }

    @Test
    public void messageWithoutANewsletterOpensTheApp() {
        Notification notification = receive("message", "hello");
        // Without alert the ticker falls back to the message text, and without a newsletter code
        // the notification opens MainActivity.
        assertEquals("hello", notification.tickerText.toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageIsSilentWhenNewsletterSoundIsOff() {
        store("newsletter_sound", "0");
        // Storing "0" for newsletter_sound drops DEFAULT_SOUND from the defaults.
        assertEquals(0, receive("message", "hello").defaults & Notification.DEFAULT_SOUND);
    }

    @Test
    public void noMessageIsShownWhenNewslettersAreNotReceived() {
        store("newsletter_receive", "0");
        // With newsletter_receive "0", neither a notification nor the DISPLAY_MESSAGE_ACTION
        // broadcast is produced.
        assertNull(receive("message", "hello"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
