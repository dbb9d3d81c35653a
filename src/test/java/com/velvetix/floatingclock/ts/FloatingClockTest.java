/*
 * Robolectric tests for the floating clock overlay that Floating_Clock_Service adds to the window
 * manager. They cover starting it from MainActivity's switch, what it shows from saved settings,
 * the cancel button, and touches on its root container, where a tap runs the saved click action
 * and a drag moves the window. They also check the TextClock patterns and the boot and battery
 * broadcasts. setUp pins the clock to NOW and grants the overlay permission before each test. The
 * helpers tap and waitForText build quick touch sequences and poll for text that arrives from a
 * background thread.
 */
package com.velvetix.floatingclock.ts;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextClock;
import android.widget.TextView;

import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;


import static com.velvetix.floatingclock.ts.TestSupport.NOW;
import static com.velvetix.floatingclock.ts.TestSupport.overlay;
import static com.velvetix.floatingclock.ts.TestSupport.prefs;
import static com.velvetix.floatingclock.ts.TestSupport.runStartedClock;
import static com.velvetix.floatingclock.ts.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The CityGeocoder shadow applies to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.CityGeocoder.class)
public class FloatingClockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SystemClock.setCurrentTimeMillis(NOW);
        // Grants the overlay permission for every test in this class.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void overlayShowsTimeDateBatteryAndWeatherAsSet() throws Exception {
        WeatherServer.start();
        TestSupport.deviceIsIn("London", 51.5085, -0.1257);
        // The battery level is kept as a string in a separate preferences file, under "getLevel".
        app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit().putString("getLevel", "64").commit();
        // Date format 2 gives "March 5,2024", as on the display settings screen.
        prefs().edit().putBoolean("24hourOnOF", true).putBoolean("dateswitchOnOff", true).putInt("textDatepos", 2)
                .putBoolean("batteryswitchOnOff", true).putBoolean("weatherOnOF", true).commit();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.switch_clock).performClick();
        Floating_Clock_Service clock = runStartedClock();
        View window = overlay(clock);

        // The shadow window manager lists the views that were added to it, so it shows whether the
        // overlay is attached.
        ShadowWindowManagerImpl windowManager = Shadow.extract(clock.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windowManager.getViews().contains(window));
        assertEquals("15:04", text(window, R.id.floating_time_txt));
        assertEquals("March 5,2024", text(window, R.id.floating_date_txt));
        assertEquals("64%", text(window, R.id.floating_battery_txt));
        // The weather text is empty until the background reply has been posted to the main looper,
        // so it is polled; 20.0℃ is what WeatherServer returns for London.
        assertEquals("20.0\u2103", waitForText((TextView) window.findViewById(R.id.floating_weathet_txt)));
        assertFalse(TestSupport.CityGeocoder.onMainThread);
    }

    @Test
    public void cancelButtonTurnsClockOff() throws Exception {
        prefs().edit().putBoolean("serviseED", true).commit();
        // startCommand(0, 1) passes flags 0 and start id 1, as a plain start would.
        ServiceController<Floating_Clock_Service> controller =
                Robolectric.buildService(Floating_Clock_Service.class).create().startCommand(0, 1);
        View window = overlay(controller.get());

        // Cancel clears the on flag and asks for the service to stop.
        window.findViewById(R.id.cancel_clk_01).performClick();
        assertFalse(prefs().getBoolean("serviseED", true));
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShadowWindowManagerImpl windowManager = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        // The window stays attached until the service is destroyed, and only onDestroy removes it.
        assertTrue(windowManager.getViews().contains(window));
        controller.destroy();
        assertFalse(windowManager.getViews().contains(window));
    }

    @Test
    public void tapOpensClockSettingsAndDragMovesClock() throws Exception {
        // Click action 4 opens the clock display settings on a tap.
        prefs().edit().putInt("posofclick", 4).commit();
        // The service is only created here; the overlay already exists after onCreate.
        View window = overlay(Robolectric.buildService(Floating_Clock_Service.class).create().get());
        View root = window.findViewById(R.id.root_containe);

        // A down and an up at the same point 50 ms apart count as a tap, not a drag.
        tap(root);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Clock_Display_Setting_Activity.class.getName(), opened.getComponent().getClassName());
        // The activity is started from a service context, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        long down = SystemClock.uptimeMillis();
        // The finger moves by (100, 50) between down and up, and the window's layout position must
        // follow it.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 110, 60, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 110, 60, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(100, params.x);
        assertEquals(150, params.y);
        // A drag must not also run the click action.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Rule: the saved tap action decides what a tap does: 1 toggles a 20% see-through background and
    // back to the chosen colour, 3 hides the clock.
    @Test
    public void tapFollowsSavedClickAction() throws Exception {
        // Action 1 together with a known background colour, so the restored colour can be
        // recognised.
        prefs().edit().putInt("posofclick", 1).putInt("textbgColor", 0xff123456).commit();
        View window = overlay(Robolectric.buildService(Floating_Clock_Service.class).create().get());
        View root = window.findViewById(R.id.root_containe);
        View box = window.findViewById(R.id.floating_layou_txt_time);

        // The first tap sets a solid see-through colour (getColor); the second puts the gradient
        // with the chosen colour back (getColors).
        tap(root);
        assertEquals(app.getResources().getColor(R.color.trans20),
                ((GradientDrawable) box.getBackground()).getColor().getDefaultColor());
        tap(root);
        assertEquals(0xff123456, ((GradientDrawable) box.getBackground()).getColors()[0]);
        assertEquals(View.VISIBLE, window.getVisibility());

        // The action is read again on each tap, so changing the preference mid-run takes effect at
        // the next tap.
        prefs().edit().putInt("posofclick", 3).commit();
        tap(root);
        assertEquals(View.GONE, window.getVisibility());
    }

    // Rule: the time pattern the clocks get for 24 h on/off x seconds on/off, on the overlay and on
    // both settings previews (format12Hour cleared so the pattern holds whatever the device mode).
    @Test
    public void timePatternFollows24HourAndSecondsSettings() throws Exception {
        // settings, patterns and shown are read together at index i: 24 h and seconds on gives
        // "kk:mm:ss" and "15:04:05".
        boolean[][] settings = {{true, true}, {true, false}, {false, true}, {false, false}};
        String[] patterns = {"kk:mm:ss", "kk:mm", "hh:mm:ss aa", "hh:mm aa"};
        String[] shown = {"15:04:05", "15:04", "03:04:05 PM", "03:04 PM"};
        for (int i = 0; i < settings.length; i++) {
            prefs().edit().putBoolean("24hourOnOF", settings[i][0]).putBoolean("secondswitchOnOff", settings[i][1]).commit();
            // All three clocks are built fresh in each round, so each one reads the preferences
            // just written.
            TextClock[] clocks = {
                    overlay(Robolectric.buildService(Floating_Clock_Service.class).create().get())
                            .findViewById(R.id.floating_time_txt),
                    Robolectric.buildActivity(Clock_Display_Setting_Activity.class).setup().get().findViewById(R.id.time_txt),
                    Robolectric.buildActivity(Clock_Layout_Setting_Activity.class).setup().get().findViewById(R.id.time_txt)};
            for (TextClock clock : clocks) {
                // With format12Hour null, TextClock falls back to format24Hour in 12-hour device
                // mode as well, so the pattern alone decides the text.
                assertNull(clock.getFormat12Hour());
                assertEquals(patterns[i], clock.getFormat24Hour().toString());
                assertEquals(shown[i], clock.getText().toString());
            }
        }
    }

    // Boot brings the clock back only when it was left on (then it shows the device zone's time);
    // otherwise it is stopped.
    @Test
    public void bootRestoresClockWhenItWasOn() throws Exception {
        prefs().edit().putBoolean("serviseED", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // With no saved zone or 24-hour flag, the restored clock shows the device zone's time in
        // 12-hour form.
        assertEquals("03:04 PM", text(overlay(runStartedClock()), R.id.floating_time_txt));

        prefs().edit().putBoolean("serviseED", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag off, boot starts nothing and stops the service instead.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void clockShowsBatteryLevelFromBroadcast() throws Exception {
        prefs().edit().putBoolean("batteryswitchOnOff", true).commit();
        // The receiver stores the broadcast's "level" extra as the string "57".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57", app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getString("getLevel", ""));

        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.switch_clock).performClick();
        // The clock started from the switch adds "%" to the stored level.
        assertEquals("57%", text(overlay(runStartedClock()), R.id.floating_battery_txt));
    }

    /**
     * Sends down and up at (20, 20) 50 ms apart; there is no move, so the root's listener treats
     * it as a tap.
     */
    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    // The weather client answers from a background thread through the main looper.
    static String waitForText(TextView view) throws InterruptedException {
        // Polls at most 100 times, 100 ms apart (about 10 s), idling the main looper each time so
        // the posted reply runs; if nothing arrives it returns empty text.
        for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }
}
