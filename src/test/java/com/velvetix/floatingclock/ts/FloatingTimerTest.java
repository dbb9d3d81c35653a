/*
 * Robolectric tests for the floating timer. Times are picked with the package's TimePicker dialogs
 * on Timer_Display_Setting_Activity and saved to "mypref_timer", and MainActivity's button then
 * starts Floating_Timer_Service, whose overlay counts down once tapped. Countdowns advance only
 * when idle moves the main looper's clock forward, so every expected string follows from the time
 * picked and the milliseconds idled. openSettings sets the shared field main, and
 * startFloatingTimer and the button clicks read it, so each test calls openSettings first. Overlay
 * text has four fields, h:mm:ss:hundredths, unless the hundredths box is unticked.
 */
package com.velvetix.floatingclock.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.velvetix.floatingclock.ts.Services.Floating_Timer_Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * Floating timer: its time is picked in Timer_Display_Setting_Activity, the launcher's floating
 * timer button starts Floating_Timer_Service, and a tap on the overlay starts the countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingTimerTest {

    /**
     * Set only by openSettings; until then it is null and any use of it throws.
     */
    private MainActivity main;

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; idle(0) runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Timer_Display_Setting_Activity openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen is reached through the launcher button, so the intent that button builds is
        // checked and then used to create the activity.
        main.findViewById(R.id.btn_timer_display).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Timer_Display_Setting_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Timer_Display_Setting_Activity.class, intent).setup().get();
    }

    // Presses the given picker button, turns the dialog's wheels to h:m:s and presses Set.
    private static void pick(Timer_Display_Setting_Activity settings, int buttonId, int h, int m, int s) {
        settings.findViewById(buttonId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // TimePicker is not imported, so it resolves to this package's class, which has a seconds
        // wheel; the dialog is searched from its decor view.
        TimePicker picker = findPicker(dialog.getWindow().getDecorView());
        picker.setCurrentHour(h);
        picker.setCurrentMinute(m);
        picker.setCurrentSecond(s);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the Set button posted, so the saved value and the label are updated before
        // returning.
        idle(0);
    }

    /**
     * Depth-first search that returns the first TimePicker found and null when there is none.
     */
    private static TimePicker findPicker(View view) {
        if (view instanceof TimePicker) return (TimePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TimePicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Timer_Display_Setting_Activity settings) {
        return ((TextView) settings.findViewById(R.id.timer_txt)).getText().toString();
    }

    // Presses the launcher's floating timer button and runs the service it starts.
    private View startFloatingTimer() throws Exception {
        main.findViewById(R.id.btn_floating_timer).performClick();
        // The button starts the service; the test builds and runs it from that same intent.
        Intent intent = shadowOf(main).getNextStartedService();
        assertEquals(Floating_Timer_Service.class.getName(), intent.getComponent().getClassName());
        Service service = Robolectric.buildService(Floating_Timer_Service.class, intent).create().startCommand(0, 1).get();
        idle(0);
        return TestSupport.overlay(service);
    }

    private static TextView overlayText(View overlay) {
        return overlay.findViewById(R.id.floating_timer_txt);
    }

    @Test
    public void pickedMinutesCountDownOnTappedOverlay() throws Exception {
        Timer_Display_Setting_Activity settings = openSettings();
        // The minutes button keeps only the minutes, so 1:02:00 is saved and shown as "02:00".
        pick(settings, R.id.btn_txt_mint, 1, 2, 0);
        assertEquals("02:00", text(settings));

        // Without the overlay permission the button opens the permission screen instead.
        main.findViewById(R.id.btn_floating_timer).performClick();
        // Robolectric's overlay permission starts off here, so the settings screen opens and no
        // service starts.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        View overlay = startFloatingTimer();
        assertEquals("2:00", overlayText(overlay).getText().toString());
        TestSupport.tap(overlay);
        idle(30_000);
        // 2:00 minus 30 s is 1:30, shown with zero hours and hundredths.
        assertEquals("0:01:30:00", overlayText(overlay).getText().toString());
    }

    @Test
    public void hourAndSecondPickersSetWhatIsSavedShownAndCounted() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Timer_Display_Setting_Activity settings = openSettings();
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = settings.getSharedPreferences("mypref_timer", 0);

        // The hour button keeps only the hour of 1:30:15.
        pick(settings, R.id.btn_txt_hour, 1, 30, 15);
        assertEquals("01:00:00", text(settings));
        assertEquals("timer_hour", prefs.getString("set_time", ""));
        assertEquals("show_hour", prefs.getString("show_Time", ""));
        // A freshly built screen reads the saved choice and shows it with an unpadded hour.
        assertEquals("1:00:00", text(Robolectric.buildActivity(Timer_Display_Setting_Activity.class).setup().get()));
        View overlay = startFloatingTimer();
        assertEquals("1:00:00", overlayText(overlay).getText().toString());
        TestSupport.tap(overlay);
        idle(1_000);
        // One second into 1:00:00 leaves 0:59:59.
        assertEquals("0:59:59:00", overlayText(overlay).getText().toString());
        // This tap stops the countdown before the seconds timer is picked.
        TestSupport.tap(overlay);

        pick(settings, R.id.btn_txt_sec, 1, 30, 7);
        assertEquals("07sec", text(settings));
        assertEquals("timer_sec", prefs.getString("set_time", ""));
        assertEquals("show_sec", prefs.getString("show_Time", ""));
        assertEquals("7sec", text(Robolectric.buildActivity(Timer_Display_Setting_Activity.class).setup().get()));
        overlay = startFloatingTimer();
        assertEquals("7sec", overlayText(overlay).getText().toString());
        // Seconds timers blink in their last 10 s, so from the first tick on.
        TestSupport.tap(overlay);
        idle(0);
        assertEquals("0:00:07:00", overlayText(overlay).getText().toString());
        // The 7 s timer is already inside its last 10 s, so the text blinks from the first tick.
        assertEquals(View.INVISIBLE, overlayText(overlay).getVisibility());
        idle(50);
        assertEquals(View.VISIBLE, overlayText(overlay).getVisibility());
        // The fourth field counts hundredths of a second.
        assertEquals("0:00:06:95", overlayText(overlay).getText().toString());
    }

    @Test
    public void previewCountsEveryPickedPartAndReplacesTheRunningCountdown() {
        Timer_Display_Setting_Activity settings = openSettings();
        pick(settings, R.id.btn_txt_preview_countdown, 0, 5, 20);
        idle(1_000);
        // The preview drops leading zeros: 0:05:20 less one second shows as "0:5:19:0".
        assertEquals("0:5:19:0", text(settings));

        pick(settings, R.id.btn_txt_preview_countdown, 1, 30, 15);
        idle(1_000);
        assertEquals("1:30:14:0", text(settings));
        // Once a short countdown has replaced it, the earlier one writes no more.
        pick(settings, R.id.btn_txt_preview_countdown, 0, 0, 2);
        idle(5_000);
        // Five seconds into a 2 s countdown, the expected text comes from the short countdown, not
        // from the 1:30:15 one picked before it.
        assertEquals("0:0:0:5", text(settings));
    }

    @Test
    public void tapStopsNextTapRestartsAndLongPressHides() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Timer_Display_Setting_Activity settings = openSettings();
        pick(settings, R.id.btn_txt_mint, 0, 1, 0);
        // Unticking the box drops the hundredths from the overlay.
        settings.findViewById(R.id.timer_check_ms).performClick();
        assertFalse(settings.getSharedPreferences("mypref_timer", 0).getBoolean("timer_check_ms", true));

        View overlay = startFloatingTimer();
        TextView time = overlayText(overlay);
        TestSupport.tap(overlay);
        idle(10_000);
        // The first tap starts the count: 1:00 less 10 s leaves 0:00:50.
        assertEquals("0:00:50", time.getText().toString());
        TestSupport.tap(overlay);
        idle(5_000);
        // The second tap stops it, so 5 s later the text has not changed.
        assertEquals("0:00:50", time.getText().toString());
        TestSupport.tap(overlay);
        idle(1_000);
        // The third tap restarts from the full minute instead of resuming, so 1 s later it shows
        // 0:00:59.
        assertEquals("0:00:59", time.getText().toString());

        // A down with no up, held for a second, counts as a long press and hides the overlay.
        TestSupport.touch(overlay, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN);
        idle(1_000);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    // A countdown that ran out leaves its text shown, and the next tap starts a new one.
    @Test
    public void tapAfterFinishedCountdownStartsANewOne() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        pick(openSettings(), R.id.btn_txt_sec, 0, 0, 5);
        View overlay = startFloatingTimer();
        TextView time = overlayText(overlay);
        TestSupport.tap(overlay);
        // 6 s runs one second past the 5 s end.
        idle(6_000);
        assertEquals(View.VISIBLE, time.getVisibility());

        TestSupport.tap(overlay);
        idle(1_000);
        // The new countdown starts from the full 5 s again: one second in, it shows 4 s.
        assertEquals("0:00:04:00", time.getText().toString());
    }

    // Stopping the service ends a running countdown.
    @Test
    public void stoppingTheServiceEndsTheCountdown() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        pick(openSettings(), R.id.btn_txt_mint, 0, 1, 0);
        main.findViewById(R.id.btn_floating_timer).performClick();
        // The controller is kept so that the service can be destroyed while it is counting.
        ServiceController<Floating_Timer_Service> controller = Robolectric.buildService(Floating_Timer_Service.class,
                shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        TextView time = overlayText(TestSupport.overlay(controller.get()));
        TestSupport.tap(TestSupport.overlay(controller.get()));
        idle(1_000);
        controller.destroy();
        idle(5_000);
        // After destroy the text stays at its value from one second in and no longer changes.
        assertEquals("0:00:59:00", time.getText().toString());
    }
}
