/*
 * Checks Util's two API calls against the inherited api server: the banner list for one position,
 * and the notification-setting call with its result codes, including what each gives once the
 * server has stopped.
 */
package com.torlarel.theone.android;

import static org.junit.Assert.assertEquals;

import com.torlarel.theone.android.model.Advertisement;
import com.torlarel.theone.android.util.Util;

import org.junit.Test;

import java.util.List;

public class ClubApiTest extends AppTestCase {

    @Test
    public void advertisementsOfAPositionComeFromTheApi() {
        List<Advertisement> ads = Util.getAdvertisements(1);
        assertEquals(2, ads.size());
        assertEquals("http://www.club-api.example/images/banner1.png", ads.get(0).getImage());
        assertEquals("http://www.charity-site.example/?page_id=101", ads.get(0).getLink());
        // An ad without a link comes back as an empty string, not null.
        assertEquals("", ads.get(1).getLink());
    }

    @Test
    public void advertisementsAreEmptyWhenTheApiFails() {
        // Stopping leaves the proxy setting in place, so the call fails as with no network and an
        // empty list comes back instead of an error.
        api.stop();
        assertEquals(0, Util.getAdvertisements(1).size());
    }

    @Test
    public void notificationSettingIsSentWithTheToken() {
        assertEquals(0, Util.notificationSetting("token-1", "0", "1"));
        assertEquals("0", api.notificationSettings.get("token-1").get("newsletter"));
        assertEquals("1", api.notificationSettings.get("token-1").get("group"));
        // type is not passed by the caller; "A" is added by notificationSetting, and the server
        // refuses any other type.
        assertEquals("A", api.notificationSettings.get("token-1").get("type"));
    }

    @Test
    public void refusedNotificationSettingGivesTheApiResult() {
        // "yes" is not one of the server's flags "0" or "1", so it answers result 1 and keeps
        // nothing; that code is returned as is.
        assertEquals(1, Util.notificationSetting("token-2", "yes", "1"));
        assertEquals(null, api.notificationSettings.get("token-2"));
        api.stop();
        // With no answer at all the result is -1, kept apart from the server's own refusal code 1.
        assertEquals(-1, Util.notificationSetting("token-2"));
    }
}
