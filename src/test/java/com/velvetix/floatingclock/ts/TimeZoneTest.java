package com.velvetix.floatingclock.ts;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.velvetix.floatingclock.ts.ClockTestSupport.NOW;
import static com.velvetix.floatingclock.ts.ClockTestSupport.overlay;
import static com.velvetix.floatingclock.ts.ClockTestSupport.prefs;
import static com.velvetix.floatingclock.ts.ClockTestSupport.runStartedClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeZoneTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ClockTestSupport.clearWorkManager();
    }

    // 15:04 UTC is 20:34 in Kolkata (UTC+5:30).
    @Test
    public void chosenZoneShowsInPreviewsAndOverlay() throws Exception {
        SystemClock.setCurrentTimeMillis(NOW);
        prefs().edit().putBoolean("serviseED", true).commit();
        ChangeTimeZoneActivity screen = Robolectric.buildActivity(ChangeTimeZoneActivity.class).setup().get();

        ((EditText) screen.findViewById(R.id.search_timezone)).setText("kolkata");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Asia/Kolkata", ((TextView) row.findViewById(R.id.text)).getText().toString());
        row.performClick();

        assertEquals("Asia/Kolkata", prefs().getString("timeZone", null));
        assertEquals("Time zone: Asia/Kolkata", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        TextClock overlayTime = overlay(runStartedClock()).findViewById(R.id.floating_time_txt);
        assertEquals("08:34 PM", overlayTime.getText().toString());

        TextClock displayPreview = Robolectric.buildActivity(Clock_Display_Setting_Activity.class).setup().get()
                .findViewById(R.id.time_txt);
        TextClock layoutPreview = Robolectric.buildActivity(Clock_Layout_Setting_Activity.class).setup().get()
                .findViewById(R.id.time_txt);
        assertEquals("08:34 PM", displayPreview.getText().toString());
        assertEquals("08:34 PM", layoutPreview.getText().toString());
    }
}
