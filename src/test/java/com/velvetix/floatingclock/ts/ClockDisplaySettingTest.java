package com.velvetix.floatingclock.ts;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.velvetix.floatingclock.ts.ClockTestSupport.NOW;
import static com.velvetix.floatingclock.ts.ClockTestSupport.overlay;
import static com.velvetix.floatingclock.ts.ClockTestSupport.prefs;
import static com.velvetix.floatingclock.ts.ClockTestSupport.runStartedClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockDisplaySettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ClockTestSupport.clearWorkManager();
    }

    // The four list dialogs, the colour picker and a slider save their choice, update the screen,
    // and "done" restarts the running clock, which then shows them.
    @Test
    public void dialogsAndColourPickerSaveChoicesForTheClock() throws Exception {
        SystemClock.setCurrentTimeMillis(NOW);
        prefs().edit().putBoolean("serviseED", true).putBoolean("dateswitchOnOff", true).commit();
        Clock_Display_Setting_Activity screen = Robolectric.buildActivity(Clock_Display_Setting_Activity.class).setup().get();

        screen.findViewById(R.id.show_fontsyle_tv).performClick();
        AlertDialog fonts = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        row(R.id.dialog_recycle, 3).findViewById(R.id.list_single_item).performClick();
        assertEquals(3, prefs().getInt("textTypefacepos", -1));
        assertFalse(fonts.isShowing());

        screen.findViewById(R.id.show_dateformat_tv).performClick();
        row(R.id.dialog_recycle, 2).findViewById(R.id.list_single_item_ofdate).performClick();
        assertEquals(2, prefs().getInt("textDatepos", -1));
        assertEquals("March 5,2024", ((TextClock) screen.findViewById(R.id.date_txt)).getText().toString());

        screen.findViewById(R.id.show_clickaction_tv).performClick();
        row(R.id.dialog_recycle_click_action, 4).findViewById(R.id.radioAction).performClick();
        assertEquals(4, prefs().getInt("posofclick", -1));
        assertEquals("Launch the Setting", ((TextView) screen.findViewById(R.id.show_clickaction_tv)).getText().toString());

        screen.findViewById(R.id.show_cf_action).performClick();
        row(R.id.dialog_recycle_click_action, 1).findViewById(R.id.radioAction).performClick();
        assertEquals(1, prefs().getInt("posofclick2", -1));
        assertEquals("Fahrenheit", ((TextView) screen.findViewById(R.id.show_cf_action)).getText().toString());

        screen.findViewById(R.id.show_color_tv).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView wheel = findPicker(picker.getWindow().getDecorView());
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(4).performClick();   // the green square (hue 120)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xff00ff00, prefs().getInt("textColor", 0));
        assertEquals(0xff00ff00, ((TextClock) screen.findViewById(R.id.time_txt)).getCurrentTextColor());

        ((SeekBar) screen.findViewById(R.id.sk_Timetxt_size)).setProgress(40);
        assertEquals(40, prefs().getInt("textSize", 0));

        screen.findViewById(R.id.donebtn).performClick();
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        View window = overlay(runStartedClock());
        TextClock time = window.findViewById(R.id.floating_time_txt);
        assertEquals(0xff00ff00, time.getCurrentTextColor());
        assertEquals(40f * app.getResources().getDisplayMetrics().scaledDensity, time.getTextSize(), 0.01f);
        assertEquals("March 5,2024", ((TextClock) window.findViewById(R.id.floating_date_txt)).getText().toString());
    }

    private static View row(int listId, int position) {
        android.app.Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
