/*
 * Robolectric tests that drive the clock display, clock layout and time zone screens through
 * clicks on their views and dialogs, then check the values written to the preferences from
 * TestSupport.prefs() and what the previews show. Several tests then follow the saved settings to
 * the overlay. A done button or a picked zone is expected to put Floating_Clock_Service on the
 * stopped list, and runStartedClock runs the clock that was started again so its window can be
 * read. The setUp method runs before every test and pins wall-clock time to NOW, so each expected
 * date and time string is fixed. The helpers pickColour and row idle the main looper before or
 * after touching dialog views, so posted list layout and colour updates have run.
 */
package com.velvetix.floatingclock.ts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.flask.colorpicker.ColorPickerView;
import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velvetix.floatingclock.ts.TestSupport.NOW;
import static com.velvetix.floatingclock.ts.TestSupport.overlay;
import static com.velvetix.floatingclock.ts.TestSupport.prefs;
import static com.velvetix.floatingclock.ts.TestSupport.runStartedClock;
import static com.velvetix.floatingclock.ts.TestSupport.text;
import static com.velvetix.floatingclock.ts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clock display settings, clock layout settings and time zone screens. */
@RunWith(RobolectricTestRunner.class)
public class ClockSettingsTest {
    /**
     * The Robolectric application, whose shadow records the services that were started and
     * stopped.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every expected string, such as "March 5,2024" or "15:04:05", is derived from this fixed
        // instant.
        SystemClock.setCurrentTimeMillis(NOW);
        // Stores the clock-on flag under its key as spelled, so each test begins with the clock
        // marked on.
        prefs().edit().putBoolean("serviseED", true).commit();
    }

    // The four list dialogs, the colour picker and the size slider save their choice and update the
    // screen; "done" restarts the running clock, which then shows them.
    @Test
    public void displaySettingsDialogsAndColourPickerSaveChoices() throws Exception {
        // Turns the date on so that date_txt has a date to show when the date format is checked
        // below.
        prefs().edit().putBoolean("dateswitchOnOff", true).commit();
        // setup() takes the activity through create, start and resume, so its listeners and
        // previews are in place before any click.
        Clock_Display_Setting_Activity screen = Robolectric.buildActivity(Clock_Display_Setting_Activity.class).setup().get();

        screen.findViewById(R.id.show_fontsyle_tv).performClick();
        AlertDialog fonts = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // row() idles the looper so the dialog's list lays out before position 3 is fetched;
        // picking a font saves its index and dismisses the dialog.
        row(R.id.dialog_recycle, 3).findViewById(R.id.list_single_item).performClick();
        assertEquals(3, prefs().getInt("textTypefacepos", -1));
        assertFalse(fonts.isShowing());

        screen.findViewById(R.id.show_dateformat_tv).performClick();
        // Date format 2 renders NOW as "March 5,2024" in the preview.
        row(R.id.dialog_recycle, 2).findViewById(R.id.list_single_item_ofdate).performClick();
        assertEquals(2, prefs().getInt("textDatepos", -1));
        assertEquals("March 5,2024", text(screen, R.id.date_txt));

        screen.findViewById(R.id.show_clickaction_tv).performClick();
        // Click action 4 is saved as an index and shown by its label "Launch the Setting"; the
        // overlay test for a tap reuses this index.
        row(R.id.dialog_recycle_click_action, 4).findViewById(R.id.radioAction).performClick();
        assertEquals(4, prefs().getInt("posofclick", -1));
        assertEquals("Launch the Setting", text(screen, R.id.show_clickaction_tv));

        screen.findViewById(R.id.show_cf_action).performClick();
        // The temperature unit list reuses the click action dialog's list id but saves to its own
        // key, "posofclick2", where index 1 is labelled "Fahrenheit".
        row(R.id.dialog_recycle_click_action, 1).findViewById(R.id.radioAction).performClick();
        assertEquals(1, prefs().getInt("posofclick2", -1));
        assertEquals("Fahrenheit", text(screen, R.id.show_cf_action));

        // Square 4 lies in row 4 / 6 = 0, column 4 % 6 = 4 of the picker grid.
        pickColour(screen, R.id.show_color_tv, 4);   // hue 120: green
        assertEquals(0xff00ff00, prefs().getInt("textColor", 0));
        assertEquals(0xff00ff00, ((TextView) screen.findViewById(R.id.time_txt)).getCurrentTextColor());

        ((SeekBar) screen.findViewById(R.id.sk_Timetxt_size)).setProgress(40);
        // setProgress calls the change listener even without a touch, so the size is saved at
        // once.
        assertEquals(40, prefs().getInt("textSize", 0));

        // Done stops the service and starts it again; runStartedClock then runs the started copy,
        // which reads the saved settings.
        screen.findViewById(R.id.donebtn).performClick();
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        View window = overlay(runStartedClock());
        TextView time = window.findViewById(R.id.floating_time_txt);
        assertEquals(0xff00ff00, time.getCurrentTextColor());
        // The size is stored in sp, so the overlay's pixel size is 40 × scaledDensity; at a
        // density of 2 that is 80 px.
        assertEquals(40f * app.getResources().getDisplayMetrics().scaledDensity, time.getTextSize(), 0.01f);
        assertEquals("March 5,2024", text(window, R.id.floating_date_txt));
    }

    // Rule: the picked text and background colours stay on the swatches and preview when the screen
    // comes back.
    @Test
    public void pickedColoursStayWhenTheScreenResumes() {
        // The controller is kept so that the same activity can be paused and resumed afterwards.
        ActivityController<Clock_Display_Setting_Activity> controller =
                Robolectric.buildActivity(Clock_Display_Setting_Activity.class).setup();
        Clock_Display_Setting_Activity screen = controller.get();
        pickColour(screen, R.id.show_color_tv, 4);     // hue 120: green
        // Square 8 lies in row 1, column 2 of the six-wide grid.
        pickColour(screen, R.id.show_bgcolor_tv, 8);   // hue 240: blue
        // The resume must not reset the swatches to their saved defaults.
        controller.pause().resume();
        assertEquals(0xff00ff00, colour(screen, R.id.show_color_tv));
        assertEquals(0xff0000ff, colour(screen, R.id.show_bgcolor_tv));
        // The preview box takes the background colour, not the text colour.
        assertEquals(0xff0000ff, colour(screen, R.id.layou_txt_time));
    }

    // Rule: touching a slider's thumb and letting go without moving it keeps the saved value.
    @Test
    public void sliderReleasedWithoutMovingKeepsTheSavedValue() {
        // Sets values that differ from the defaults, so a slider that writes its own progress on
        // release would show up in the asserts.
        prefs().edit().putInt("textSize", 40).putInt("textMargin", 60).putInt("textRound", 30).commit();
        Clock_Display_Setting_Activity screen = Robolectric.buildActivity(Clock_Display_Setting_Activity.class).setup().get();
        for (int id : new int[]{R.id.sk_Timetxt_size, R.id.sk_Texttxt_margin, R.id.sk_Texttxt_round}) {
            SeekBar bar = screen.findViewById(id);
            SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
            // Start and stop with no progress change in between, which is a touch on the thumb
            // that is released without moving.
            listener.onStartTrackingTouch(bar);
            listener.onStopTrackingTouch(bar);
        }
        assertEquals(40, prefs().getInt("textSize", 0));
        assertEquals(60, prefs().getInt("textMargin", 0));
        assertEquals(30, prefs().getInt("textRound", 0));
        // The bar itself was also filled from the saved size, not from its layout default.
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.sk_Timetxt_size)).getProgress());
    }

    // Rule: both settings screens look up the device's city for the weather line off the main
    // thread (the lookup blocks); the temperature still shows.
    @Test
    @Config(shadows = TestSupport.CityGeocoder.class)
    public void weatherLineLooksUpTheCityOffTheMainThread() throws Exception {
        // WeatherServer answers the weather request and deviceIsIn gives the device a location
        // that the CityGeocoder shadow resolves to Paris.
        WeatherServer.start();
        TestSupport.deviceIsIn("Paris", 48.8534, 2.3488);
        for (Class<? extends Activity> type : List.of(Clock_Display_Setting_Activity.class, Clock_Layout_Setting_Activity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // waitFor polls until the background lookup and weather call have posted their
            // temperature.
            waitFor(() -> text(screen, R.id.weathet_txt).equals("23.33℃"));
            // The shadow records whether the lookup ran on the main thread; the screen's class
            // name serves as the failure message.
            assertFalse(type.getSimpleName(), TestSupport.CityGeocoder.onMainThread);
        }
    }

    @Test
    public void layoutSwitchesSaveAndDoneAppliesThemToClock() throws Exception {
        Clock_Layout_Setting_Activity screen = Robolectric.buildActivity(Clock_Layout_Setting_Activity.class).setup().get();
        // Each switch starts off, so a single click turns it on.
        for (int id : new int[]{R.id.hour24switch, R.id.displaySecondswitch, R.id.displayDateswitch,
                R.id.displayBatteryswitch, R.id.displayWeatherswitch, R.id.rebootswitch}) {
            screen.findViewById(id).performClick();
        }
        // The keys are in the same order as the switch ids above.
        for (String key : new String[]{"24hourOnOF", "secondswitchOnOff", "dateswitchOnOff",
                "batteryswitchOnOff", "weatherOnOF", "reboot"}) {
            assertTrue(key, prefs().getBoolean(key, false));
        }
        // With 24-hour mode and seconds on, the preview shows 15:04:05.
        assertEquals("15:04:05", text(screen, R.id.time_txt));
        // No date format index is saved here, and the preview shows the day-first form of NOW.
        assertEquals("05/03/2024", text(screen, R.id.date_txt));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.battery_txt).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weathet_txt).getVisibility());

        screen.findViewById(R.id.donebtn).performClick();
        // The clock restarted by done shows the same time, date, battery and weather settings on
        // the overlay.
        View window = overlay(runStartedClock());
        assertEquals("15:04:05", text(window, R.id.floating_time_txt));
        assertEquals("05/03/2024", text(window, R.id.floating_date_txt));
        assertEquals(View.VISIBLE, window.findViewById(R.id.floating_battery_txt).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.floating_weathet_txt).getVisibility());
    }

    // Rule: flipping the 24-hour and seconds switches rebuilds the preview's pattern from both.
    @Test
    public void layoutSwitchesRebuildTimePatternFromBoth() {
        Clock_Layout_Setting_Activity screen = Robolectric.buildActivity(Clock_Layout_Setting_Activity.class).setup().get();
        View hour24 = screen.findViewById(R.id.hour24switch);
        View seconds = screen.findViewById(R.id.displaySecondswitch);
        // Both flags start off. The trace runs 12 h, then 12 h with seconds, then 24 h with
        // seconds, then 24 h alone, then 12 h alone, so each click changes one flag and the
        // pattern is rebuilt from both flags every time.
        assertEquals("03:04 PM", text(screen, R.id.time_txt));
        seconds.performClick();
        assertEquals("03:04:05 PM", text(screen, R.id.time_txt));
        hour24.performClick();
        assertEquals("15:04:05", text(screen, R.id.time_txt));
        seconds.performClick();
        assertEquals("15:04", text(screen, R.id.time_txt));
        hour24.performClick();
        assertEquals("03:04 PM", text(screen, R.id.time_txt));
    }

    // 15:04 UTC is 20:34 in Kolkata (UTC+5:30).
    @Test
    public void chosenTimeZoneShowsInPreviewsAndOverlay() throws Exception {
        ChangeTimeZoneActivity screen = Robolectric.buildActivity(ChangeTimeZoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search_timezone)).setText("kolkata");
        // Idling runs the filter's posted result so that the adapter is updated before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Asia/Kolkata", text(row, R.id.text));
        // One tap saves the zone, shows a toast, finishes the screen and stops the clock service,
        // and each of these is asserted below.
        row.performClick();

        assertEquals("Asia/Kolkata", prefs().getString("timeZone", null));
        assertEquals("Time zone: Asia/Kolkata", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // 24-hour mode is not set in this test, so the overlay and both previews show 20:34 as
        // "08:34 PM".
        assertEquals("08:34 PM", text(overlay(runStartedClock()), R.id.floating_time_txt));
        assertEquals("08:34 PM", text(Robolectric.buildActivity(Clock_Display_Setting_Activity.class).setup().get(), R.id.time_txt));
        assertEquals("08:34 PM", text(Robolectric.buildActivity(Clock_Layout_Setting_Activity.class).setup().get(), R.id.time_txt));
    }

    // Opens the colour picker behind the swatch and takes the colour of the given square.
    private static void pickColour(Activity screen, int swatchId, int square) {
        // Tapping a swatch opens the picker as the newest alert dialog.
        screen.findViewById(swatchId).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker view is the first child of the dialog's custom container, and its children
        // are rows of squares.
        ColorPickerView grid = (ColorPickerView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((ViewGroup) grid.getChildAt(square / 6)).getChildAt(square % 6).performClick();   // rows of 6
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the updates posted by the positive button, so the swatches and preview show
        // the colour before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the first colour of the view's GradientDrawable; this throws if the background is
     * another drawable type.
     */
    private static int colour(Activity screen, int id) {
        return ((GradientDrawable) screen.findViewById(id).getBackground()).getColors()[0];
    }

    private static View row(int listId, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
