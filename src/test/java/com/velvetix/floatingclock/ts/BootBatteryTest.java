package com.velvetix.floatingclock.ts;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static com.velvetix.floatingclock.ts.ClockTestSupport.overlay;
import static com.velvetix.floatingclock.ts.ClockTestSupport.prefs;
import static com.velvetix.floatingclock.ts.ClockTestSupport.runStartedClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootBatteryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ClockTestSupport.clearWorkManager();
    }

    // Boot brings the clock back only when it was left on; otherwise it is stopped.
    @Test
    public void bootRestoresClockWhenItWasOn() throws Exception {
        prefs().edit().putBoolean("serviseED", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        overlay(runStartedClock()).findViewById(R.id.floating_time_txt);

        prefs().edit().putBoolean("serviseED", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Floating_Clock_Service.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void clockShowsBatteryLevelFromBroadcast() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        prefs().edit().putBoolean("batteryswitchOnOff", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57", app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getString("getLevel", ""));

        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.switch_clock).performClick();
        TextView battery = overlay(runStartedClock()).findViewById(R.id.floating_battery_txt);
        assertEquals("57%", battery.getText().toString());
    }
}
