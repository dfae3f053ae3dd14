/*
 * Checks the start-up route from MainActivity through the splash screen to the five-tab screen,
 * and how the bottom radio buttons switch tabs. Robolectric only records started activities, so
 * startApp builds each recorded intent into an activity itself. It steps the splash's timing with
 * the paused main looper. The tab checks rely on the framework's TabHost and LocalActivityManager,
 * which TabShadows lets run.
 */
package com.torlarel.theone.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestCase {

    private MainTabActivity startApp() {
        launch(MainActivity.class);
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // 15 frames, 100 ms apart, then the tab screen
        for (int frame = 1; frame < 15; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After 14 steps, or 1.4 seconds, the splash must not have moved on yet.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The fifteenth step, reaching 1.5 seconds, starts the tab screen and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent tabs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertTrue(splashActivity.isFinishing());
        return Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
    }

    @Test
    public void launchGoesThroughTheSplashToTheTabsWithAboutShown() {
        MainTabActivity main = startApp();
        assertEquals(5, main.mHost.getTabWidget().getTabCount());
        // About is the tab shown first, and its activity is the one LocalActivityManager is
        // running.
        assertEquals("about_tab", main.mHost.getCurrentTabTag());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof AboutActivity);
    }

    @Test
    public void radioTapSwitchesTabIconAndColour() {
        MainTabActivity main = startApp();
        RadioButton about = main.findViewById(R.id.radio_button0);
        RadioButton action = main.findViewById(R.id.radio_button2);
        action.performClick();
        // Runs the work the click posted before the tab state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("action_tab", main.mHost.getCurrentTabTag());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ActionActivity);
        // The chosen button turns white with its _selected icon while the other goes back to black
        // and its plain icon; the tap back to About checks the reverse.
        assertEquals(Color.WHITE, action.getCurrentTextColor());
        assertEquals(Color.BLACK, about.getCurrentTextColor());
        assertEquals(R.drawable.bottom_action_selected, icon(action));
        assertEquals(R.drawable.bottom_about, icon(about));

        about.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about_tab", main.mHost.getCurrentTabTag());
        assertEquals(R.drawable.bottom_action, icon(action));
        assertEquals(R.drawable.bottom_about_selected, icon(about));
        assertEquals(Color.WHITE, about.getCurrentTextColor());
    }

    private static int icon(RadioButton button) {
        // Index 1 of getCompoundDrawables is the top drawable; the shadow gives the resource it
        // was created from.
        return shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId();
    }
}
