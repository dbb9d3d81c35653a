/*
 * Robolectric tests of the home screen, MainActivity: which screen or service each button opens,
 * how the floating-clock switch saves its state under "serviseED" in the "mypref" preferences and
 * starts or stops Floating_Clock_Service, and how both depend on the overlay permission. Each test
 * sets that permission through ShadowSettings before building the activity, because setup runs the
 * activity's start-up and its permission checks. Started activities and services are read back
 * from Robolectric's shadow queues. Each getNext call takes one entry, so the order of the calls
 * follows the order of the app's starts.
 */
package com.velvetix.floatingclock.ts;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Switch;

import com.velvetix.floatingclock.ts.Alarm.Alarm_Home_Activity;
import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;
import com.velvetix.floatingclock.ts.Services.Floating_Timer_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import static com.velvetix.floatingclock.ts.TestSupport.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachButtonOpensItsFeature() {
        // Granting the overlay and runtime permissions first is what lets home open without
        // starting anything, so the first activity read after each click below belongs to that
        // click.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With every permission granted, opening home asks for none.
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The two arrays pair by index: buttons[i] must open screens[i], so a new button needs its
        // screen at the same position, and screens may not be shorter than buttons.
        int[] buttons = {R.id.btn_clock_display, R.id.btn_clock_layout, R.id.btn_time_zone, R.id.btn_timer,
                R.id.btn_timer_display, R.id.btn_stopwatch, R.id.btn_weather, R.id.btn_alarm, R.id.btn_privacy_policy};
        Class<?>[] screens = {Clock_Display_Setting_Activity.class, Clock_Layout_Setting_Activity.class,
                ChangeTimeZoneActivity.class, TimerActivity.class, Timer_Display_Setting_Activity.class,
                StopWatch_Home_Activity.class, Weather_Home_Activity.class, Alarm_Home_Activity.class,
                eu_consent_PrivacyPolicyActivity.class};
        // Each getNextStartedActivity call takes the intent off the queue, so every pass checks
        // only the activity its own click started.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // This button starts a service, not a screen, so it is read from the application's service
        // queue.
        home.findViewById(R.id.btn_floating_timer).performClick();
        assertEquals(Floating_Timer_Service.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void clockSwitchSavesStateAndStartsClock() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Switch clock = home.findViewById(R.id.switch_clock);

        clock.performClick();
        // The opposite defaults (false here, true below) make each check pass only if the click
        // really wrote the key, not when the key is missing.
        assertTrue(prefs().getBoolean("serviseED", false));
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        clock.performClick();
        assertFalse(prefs().getBoolean("serviseED", true));
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    // Rule: opening home without the permissions asks for location and notifications and opens the overlay
    // permission screen; without the overlay permission the switch falls back to off, starts nothing and asks
    // for the permission; with the clock saved as on, reopening home shows the switch on and starts the clock.
    @Test
    public void clockSwitchFollowsOverlayPermissionAndSavedState() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home asks for all three permissions in one request, in this order.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        shadowOf(home).getNextStartedActivity(); // the permission dialog, started after the overlay screen
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).getNextStartedActivity().getAction());
        Switch clock = home.findViewById(R.id.switch_clock);
        clock.performClick();
        assertFalse(clock.isChecked());
        assertNull(shadowOf(app).getNextStartedService());
        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The overlay page is opened for this app only: its data is "package:" followed by the
        // package name.
        assertEquals("package:" + app.getPackageName(), asked.getDataString());

        // A second home screen is built in the same test with the permission granted and the flag
        // set to true; commit writes synchronously, so its setup reads true and starts the clock
        // at once.
        ShadowSettings.setCanDrawOverlays(true);
        prefs().edit().putBoolean("serviseED", true).commit();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(((Switch) again.get().findViewById(R.id.switch_clock)).isChecked());
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
