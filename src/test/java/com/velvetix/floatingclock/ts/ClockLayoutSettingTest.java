package com.velvetix.floatingclock.ts;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.velvetix.floatingclock.ts.ClockTestSupport.NOW;
import static com.velvetix.floatingclock.ts.ClockTestSupport.overlay;
import static com.velvetix.floatingclock.ts.ClockTestSupport.prefs;
import static com.velvetix.floatingclock.ts.ClockTestSupport.runStartedClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClockLayoutSettingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SystemClock.setCurrentTimeMillis(NOW);
    }

    @After
    public void tearDown() {
        ClockTestSupport.clearWorkManager();
    }

    @Test
    public void switchesSaveLayoutAndDoneAppliesItToClock() throws Exception {
        prefs().edit().putBoolean("serviseED", true).commit();
        Clock_Layout_Setting_Activity screen = Robolectric.buildActivity(Clock_Layout_Setting_Activity.class).setup().get();
        int[] switches = {R.id.hour24switch, R.id.displaySecondswitch, R.id.displayDateswitch,
                R.id.displayBatteryswitch, R.id.displayWeatherswitch, R.id.rebootswitch};
        for (int id : switches) {
            screen.findViewById(id).performClick();
        }
        for (String key : new String[]{"24hourOnOF", "secondswitchOnOff", "dateswitchOnOff",
                "batteryswitchOnOff", "weatherOnOF", "reboot"}) {
            assertTrue(key, prefs().getBoolean(key, false));
        }
        assertEquals("15:04:05", text(screen.findViewById(R.id.time_txt)));
        assertEquals("05/03/2024", text(screen.findViewById(R.id.date_txt)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.date_txt).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.battery_txt).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weathet_txt).getVisibility());

        screen.findViewById(R.id.donebtn).performClick();
        View window = overlay(runStartedClock());
        assertEquals("15:04:05", text(window.findViewById(R.id.floating_time_txt)));
        assertEquals("05/03/2024", text(window.findViewById(R.id.floating_date_txt)));
        assertEquals(View.VISIBLE, window.findViewById(R.id.floating_battery_txt).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.floating_weathet_txt).getVisibility());
    }

    // Rule: flipping the 24-hour and seconds switches on the screen rebuilds the preview's pattern
    // from both switches, in either order.
    @Test
    public void switchesRebuildTimePatternFromBoth() {
        Clock_Layout_Setting_Activity screen = Robolectric.buildActivity(Clock_Layout_Setting_Activity.class).setup().get();
        TextClock time = screen.findViewById(R.id.time_txt);
        View hour24 = screen.findViewById(R.id.hour24switch);
        View seconds = screen.findViewById(R.id.displaySecondswitch);
        assertEquals("03:04 PM", text(time));
        seconds.performClick();
        assertEquals("03:04:05 PM", text(time));
        hour24.performClick();
        assertEquals("15:04:05", text(time));
        seconds.performClick();
        assertEquals("15:04", text(time));
        hour24.performClick();
        assertEquals("03:04 PM", text(time));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
