/*
 * Robolectric tests of the stopwatch: the home switch that saves "servise_stopwatch" in "mypref"
 * and starts Floating_StopWatch_Service, the display settings kept in "mypref_stopwatch", and the
 * overlay that counts on taps. startService runs the intent the app asked for as a real service
 * and returns its overlay view. Taps and touches from TestSupport go to that view, and run moves
 * the clock, then runs one queued task so the text shows the new elapsed time. The tests read the
 * overlay's text after each step, so the sequence of taps and clock moves is itself the behaviour
 * under test.
 */
package com.velvetix.floatingclock.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;


import com.velvetix.floatingclock.ts.Services.Floating_StopWatch_Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Stopwatch home switch, display settings and overlay. The overlay's runnable reposts itself at
 * once, so while it runs the clock is moved and single tasks run (idling would never end).
 */
@RunWith(RobolectricTestRunner.class)
public class StopWatchTest {

    @Before
    public void allowOverlays() {
        // Set before each test, so every activity and service built afterwards sees the overlay
        // permission as granted.
        ShadowSettings.setCanDrawOverlays(true);
    }

    // Lets `millis` pass and runs the stopwatch's next update.
    private static void run(long millis) {
        // The clock moves first so that the one task run next reads the later uptime; for example
        // a tap then run(65_430) shows "1:05:430", that is 1 min 5 s 430 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private static View startService(Intent intent) throws Exception {
        assertEquals(Floating_StopWatch_Service.class.getName(), intent.getComponent().getClassName());
        // startCommand's arguments are flags 0 and start id 1; idle then runs the work the service
        // posted, and it ends because the stopwatch is not counting before its first tap.
        Service service = Robolectric.buildService(Floating_StopWatch_Service.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay is read from the service's mFloatingView field, so taps reach the same view
        // the service added.
        return TestSupport.overlay(service);
    }

    private static TextView text(View overlay) {
        return overlay.findViewById(R.id.floating_stopwatch_txt);
    }

    private static boolean savedOn(Context context) {
        // A missing key reads as false, so a test that did not save it sees the switch as off.
        return context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("servise_stopwatch", false);
    }

    @Test
    public void switchStartsFloatingStopwatchThatCountsAfterTap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_stopwatch).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StopWatch_Home_Activity.class.getName(), intent.getComponent().getClassName());
        StopWatch_Home_Activity home = Robolectric.buildActivity(StopWatch_Home_Activity.class, intent).setup().get();
        // With nothing saved, opening the stopwatch home starts no service.
        assertNull(shadowOf(home).getNextStartedService());

        home.findViewById(R.id.switch1).performClick();
        assertEquals("Start Services", ShadowToast.getTextOfLatestToast());
        assertTrue(savedOn(home));
        // The service intent the home asked for is run as Android would run it, and the tap below
        // starts the count.
        View overlay = startService(shadowOf(home).getNextStartedService());
        TestSupport.tap(overlay);
        run(65_430);
        assertEquals("1:05:430", text(overlay).getText().toString());
    }

    @Test
    public void pauseKeepsElapsedTimeAndDoubleTapResets() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        View overlay = startService(new Intent(app, Floating_StopWatch_Service.class));
        TextView time = text(overlay);
        TestSupport.tap(overlay);
        // 5,000 ms show as "0:05:000": minutes, seconds, then three digits of milliseconds.
        run(5_000);
        assertEquals("0:05:000", time.getText().toString());
        TestSupport.tap(overlay);
        // While paused nothing reposts, so idle ends; these 10 s must not count, which is why
        // 5,000 + 2,500 gives the "0:07:500" below.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10_000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:05:000", time.getText().toString());
        TestSupport.tap(overlay);
        run(2_500);
        assertEquals("0:07:500", time.getText().toString());

        // A double tap on the running stopwatch pauses it (first tap) and clears it.
        TestSupport.tap(overlay);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        TestSupport.tap(overlay);
        // The cleared text uses its own "00:00:00" form, not the running
        // minutes-seconds-milliseconds form.
        assertEquals("00:00:00", time.getText().toString());
        // Three seconds later the text is unchanged, so the reset stopwatch is not counting.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3_000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:00", time.getText().toString());
        TestSupport.tap(overlay);
        // The next tap starts from zero: 1,000 ms give "0:01:000".
        run(1_000);
        assertEquals("0:01:000", time.getText().toString());
    }

    @Test
    public void displaySettingsStopServiceAndHomeRestartsItWithoutMilliseconds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("servise_stopwatch", true).apply();
        ActivityController<StopWatch_Home_Activity> controller = Robolectric.buildActivity(StopWatch_Home_Activity.class).setup();
        StopWatch_Home_Activity home = controller.get();
        // Restoring the switch neither toasts nor writes.
        assertTrue(((Switch) home.findViewById(R.id.switch1)).isChecked());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Restoring the saved on state starts the service at once.
        assertEquals(Floating_StopWatch_Service.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        // Clearing the queue here means the next service read from it below is the restart after
        // the settings screen.
        shadowOf(home).clearStartedServices();

        home.findViewById(R.id.stopwatch_display_btn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(StopWatch_Display_Setting_Activity.class.getName(), intent.getComponent().getClassName());
        // The home is paused as Android does when another screen opens over it, and it is resumed
        // later.
        controller.pause();
        StopWatch_Display_Setting_Activity settings = Robolectric.buildActivity(StopWatch_Display_Setting_Activity.class, intent).setup().get();
        // Opening the display settings stops the floating stopwatch.
        assertEquals(Floating_StopWatch_Service.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
        settings.findViewById(R.id.timer_check_ms).performClick();
        // The read default is true, so this passes only if unticking the box wrote false.
        assertFalse(app.getSharedPreferences("mypref_stopwatch", Context.MODE_PRIVATE).getBoolean("timer_check_ms", true));

        controller.resume();
        // Resuming home starts the service again, now with the new setting.
        View overlay = startService(shadowOf(home).getNextStartedService());
        TestSupport.tap(overlay);
        run(65_430);
        // The same 65,430 ms as in the first test now show "1:05", with the milliseconds left out.
        assertEquals("1:05", text(overlay).getText().toString());
    }

    // Rule: touching a slider's thumb and letting go without moving it keeps the saved value.
    @Test
    public void sliderReleasedWithoutMovingKeepsTheSavedValue() {
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("mypref_stopwatch", Context.MODE_PRIVATE);
        // commit writes at once, so the settings screen built next reads 40, 50 and 30.
        saved.edit().putInt("textSize_stopwatch", 40).putInt("textMargin_stopwatch", 50).putInt("textRound_stopwatch", 30).commit();
        StopWatch_Display_Setting_Activity settings = Robolectric.buildActivity(StopWatch_Display_Setting_Activity.class).setup().get();
        for (int id : new int[]{R.id.sk_Timetxt_size, R.id.sk_Texttxt_margin, R.id.sk_Texttxt_round}) {
            SeekBar bar = settings.findViewById(id);
            SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
            // A touch that starts and stops with no progress change in between.
            listener.onStartTrackingTouch(bar);
            listener.onStopTrackingTouch(bar);
        }
        // All three saved values still equal what was written before the screen opened.
        assertEquals(40, saved.getInt("textSize_stopwatch", 0));
        assertEquals(50, saved.getInt("textMargin_stopwatch", 0));
        assertEquals(30, saved.getInt("textRound_stopwatch", 0));
    }

    @Test
    public void longPressClosesOverlayAndTurnsSwitchOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("servise_stopwatch", true).apply();
        StopWatch_Home_Activity home = Robolectric.buildActivity(StopWatch_Home_Activity.class).setup().get();
        View overlay = startService(shadowOf(home).getNextStartedService());

        // Only a down event is sent, with no up, so the press is held.
        TestSupport.touch(overlay, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN);
        // idleFor runs the main looper's tasks that fall due within one second; the stopwatch is
        // not counting, so this ends, and the long press fires within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The long press hides the overlay, clears the saved flag, turns the home switch off and
        // toasts "Stop Services".
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(savedOn(app));
        assertFalse(((Switch) home.findViewById(R.id.switch1)).isChecked());
        assertEquals("Stop Services", ShadowToast.getTextOfLatestToast());
    }

    // A double tap on the paused stopwatch starts it again (first tap) and it counts from zero.
    @Test
    public void doubleTapOnPausedStopwatchCountsFromZero() throws Exception {
        View overlay = startService(new Intent(RuntimeEnvironment.getApplication(), Floating_StopWatch_Service.class));
        TestSupport.tap(overlay);
        run(5_000);
        TestSupport.tap(overlay);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_000));
        // Paused at 5 s; the extra second passes without counting.
        shadowOf(Looper.getMainLooper()).idle();

        TestSupport.tap(overlay);
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        // Two taps 100 ms apart form the double tap.
        TestSupport.tap(overlay);
        run(1_000);
        // Only the prefix is checked: counting on from the paused 5 s would show "0:06:" instead.
        assertTrue(text(overlay).getText().toString().startsWith("0:01:"));
    }

    // Stopping the service while the stopwatch runs ends its updates and removes its window.
    @Test
    public void stoppingRunningStopwatchEndsUpdatesAndRemovesWindow() throws Exception {
        // Created but not started; the overlay exists after create alone, and the first tap starts
        // the count.
        Floating_StopWatch_Service service = Robolectric.buildService(Floating_StopWatch_Service.class).create().get();
        View overlay = TestSupport.overlay(service);
        // The private handler is read by reflection to check whether the stopwatch's runnable is
        // still queued.
        Handler handler = ReflectionHelpers.getField(service, "handler");
        // The window manager's shadow lists the views that were added to it.
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        TestSupport.tap(overlay);
        run(1_000);
        // After a tap and one run the runnable is queued again, so the stopwatch is counting.
        assertTrue(handler.hasCallbacks(service.runnable));

        // Called directly: the controller's destroy runs the looper, which would never end while
        // the stopwatch still reposts itself.
        service.onDestroy();
        assertFalse(handler.hasCallbacks(service.runnable));
        assertFalse(windowManager.getViews().contains(overlay));
    }
}
