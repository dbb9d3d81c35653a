package com.velvetix.floatingclock.ts;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velvetix.floatingclock.ts.TestSupport.NOW;
import static com.velvetix.floatingclock.ts.TestSupport.overlay;
import static com.velvetix.floatingclock.ts.TestSupport.prefs;
import static com.velvetix.floatingclock.ts.TestSupport.runStartedClock;
import static com.velvetix.floatingclock.ts.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clock display settings, clock layout settings and time zone screens. */
@RunWith(RobolectricTestRunner.class)
public class ClockSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SystemClock.setCurrentTimeMillis(NOW);
        prefs().edit().putBoolean("serviseED", true).commit();
    }

    // The four list dialogs, the colour picker and the size slider save their choice and update the
    // screen; "done" restarts the running clock, which then shows them.
    @Test
    public void displaySettingsDialogsAndColourPickerSaveChoices() throws Exception {
        prefs().edit().putBoolean("dateswitchOnOff", true).commit();
        Clock_Display_Setting_Activity screen = Robolectric.buildActivity(Clock_Display_Setting_Activity.class).setup().get();

        screen.findViewById(R.id.show_fontsyle_tv).performClick();
        AlertDialog fonts = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        row(R.id.dialog_recycle, 3).findViewById(R.id.list_single_item).performClick();
        assertEquals(3, prefs().getInt("textTypefacepos", -1));
        assertFalse(fonts.isShowing());

        screen.findViewById(R.id.show_dateformat_tv).performClick();
        row(R.id.dialog_recycle, 2).findViewById(R.id.list_single_item_ofdate).performClick();
        assertEquals(2, prefs().getInt("textDatepos", -1));
        assertEquals("March 5,2024", text(screen, R.id.date_txt));

        screen.findViewById(R.id.show_clickaction_tv).performClick();
        row(R.id.dialog_recycle_click_action, 4).findViewById(R.id.radioAction).performClick();
        assertEquals(4, prefs().getInt("posofclick", -1));
        assertEquals("Launch the Setting", text(screen, R.id.show_clickaction_tv));

        screen.findViewById(R.id.show_cf_action).performClick();
        row(R.id.dialog_recycle_click_action, 1).findViewById(R.id.radioAction).performClick();
        assertEquals(1, prefs().getInt("posofclick2", -1));
        assertEquals("Fahrenheit", text(screen, R.id.show_cf_action));

        screen.findViewById(R.id.show_color_tv).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup squares = (ViewGroup) ((ColorPickerView) ((ViewGroup) picker.findViewById(android.R.id.custom))
                .getChildAt(0)).getChildAt(0);
        squares.getChildAt(4).performClick();   // hue 120: green
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xff00ff00, prefs().getInt("textColor", 0));
        assertEquals(0xff00ff00, ((TextView) screen.findViewById(R.id.time_txt)).getCurrentTextColor());

        ((SeekBar) screen.findViewById(R.id.sk_Timetxt_size)).setProgress(40);
        assertEquals(40, prefs().getInt("textSize", 0));

        screen.findViewById(R.id.donebtn).performClick();
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        View window = overlay(runStartedClock());
        TextView time = window.findViewById(R.id.floating_time_txt);
        assertEquals(0xff00ff00, time.getCurrentTextColor());
        assertEquals(40f * app.getResources().getDisplayMetrics().scaledDensity, time.getTextSize(), 0.01f);
        assertEquals("March 5,2024", text(window, R.id.floating_date_txt));
    }

    @Test
    public void layoutSwitchesSaveAndDoneAppliesThemToClock() throws Exception {
        Clock_Layout_Setting_Activity screen = Robolectric.buildActivity(Clock_Layout_Setting_Activity.class).setup().get();
        for (int id : new int[]{R.id.hour24switch, R.id.displaySecondswitch, R.id.displayDateswitch,
                R.id.displayBatteryswitch, R.id.displayWeatherswitch, R.id.rebootswitch}) {
            screen.findViewById(id).performClick();
        }
        for (String key : new String[]{"24hourOnOF", "secondswitchOnOff", "dateswitchOnOff",
                "batteryswitchOnOff", "weatherOnOF", "reboot"}) {
            assertTrue(key, prefs().getBoolean(key, false));
        }
        assertEquals("15:04:05", text(screen, R.id.time_txt));
        assertEquals("05/03/2024", text(screen, R.id.date_txt));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.battery_txt).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weathet_txt).getVisibility());

        screen.findViewById(R.id.donebtn).performClick();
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
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Asia/Kolkata", text(row, R.id.text));
        row.performClick();

        assertEquals("Asia/Kolkata", prefs().getString("timeZone", null));
        assertEquals("Time zone: Asia/Kolkata", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("08:34 PM", text(overlay(runStartedClock()), R.id.floating_time_txt));
        assertEquals("08:34 PM", text(Robolectric.buildActivity(Clock_Display_Setting_Activity.class).setup().get(), R.id.time_txt));
        assertEquals("08:34 PM", text(Robolectric.buildActivity(Clock_Layout_Setting_Activity.class).setup().get(), R.id.time_txt));
    }

    private static View row(int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
