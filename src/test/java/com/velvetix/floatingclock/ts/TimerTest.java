/*
 * Robolectric tests of the countdown screen. open goes through the home screen's timer button and
 * builds TimerActivity from the intent that button started; the tests then type minutes or
 * seconds, press start or stop, and move time with idle. The checks cover the shown "mm:ss" text,
 * the blink in the last seconds, "Time up!" at the end, and which buttons and mode choices are
 * visible before, during and after a countdown.
 */
package com.velvetix.floatingclock.ts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import java.time.Duration;

/** Countdown screen (TimerActivity), opened from the launcher's timer button. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /**
     * Opening through MainActivity also checks that the timer button targets TimerActivity.
     */
    private TimerActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_timer).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TimerActivity.class, intent).setup().get();
    }

    private static void idle(long millis) {
        // idleFor advances the main looper's clock by millis and runs every task due in that time,
        // so timed ticks happen as they would on a device; idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int visibility(TimerActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * One minute entered: after 20 s the text reads 60 − 20 = 40 s, "00:40", and start is hidden
     * while counting.
     */
    @Test
    public void countsDownEnteredMinutesUntilStopped() {
        TimerActivity a = open();
        TextView time = a.findViewById(R.id.tvTimeCount);
        ((EditText) a.findViewById(R.id.edtTimerValue)).setText("1");
        a.findViewById(R.id.btnStartTime).performClick();
        idle(20_000);
        assertEquals("00:40", time.getText().toString());
        assertEquals(View.GONE, visibility(a, R.id.btnStartTime));

        a.findViewById(R.id.btnStopTime).performClick();
        // 30 s after stop the text still reads "00:40", so stop ends the ticks, and start and the
        // seconds choice are shown again.
        idle(30_000);
        assertEquals("00:40", time.getText().toString());
        assertEquals(View.VISIBLE, visibility(a, R.id.btnStartTime));
        assertEquals(View.GONE, visibility(a, R.id.btnStopTime));
        assertEquals(View.VISIBLE, visibility(a, R.id.seconds_rb));
    }

    @Test
    public void emptyFieldWarnsAndEndsAtOnce() {
        TimerActivity a = open();
        // With the minutes field empty, start toasts a request and the countdown ends at once.
        a.findViewById(R.id.btnStartTime).performClick();
        assertEquals("Please Enter Minutes...", ShadowToast.getTextOfLatestToast());
        idle(0);
        assertEquals("Time up!", ((TextView) a.findViewById(R.id.tvTimeCount)).getText().toString());
        assertEquals(View.VISIBLE, visibility(a, R.id.btnStartTime));
        assertEquals(View.GONE, visibility(a, R.id.btnStopTime));
    }

    @Test
    public void lastThirtySecondsOfMinutesBlinkAndEndWithTimeUpShown() {
        TimerActivity a = open();
        TextView time = a.findViewById(R.id.tvTimeCount);
        ((EditText) a.findViewById(R.id.edtTimerValue)).setText("1");
        a.findViewById(R.id.btnStartTime).performClick();
        // At 30 s left the text is still visible; 500 ms later it shows "00:29" (29.5 s left, in
        // whole seconds) and is hidden, then it is shown again after another 500 ms, so the blink
        // switches every half second.
        idle(30_000);
        assertEquals("00:30", time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
        idle(500);
        assertEquals("00:29", time.getText().toString());
        assertEquals(View.INVISIBLE, time.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The last tick (0.5 s left) hides the text; the end shows it again.
        idle(28_500);
        assertEquals("00:00", time.getText().toString());
        assertEquals(View.INVISIBLE, time.getVisibility());
        // At 60 s "Time up!" replaces the count and stays visible.
        idle(500);
        assertEquals("Time up!", time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
    }

    @Test
    public void secondsBlinkInLastTenSecondsAndStopShowsTextAgain() {
        TimerActivity a = open();
        TextView time = a.findViewById(R.id.tvTimeCount);
        RadioButton seconds = a.findViewById(R.id.seconds_rb);
        // Choosing seconds swaps the minutes field for the seconds field.
        seconds.performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.seconds_linear));
        assertEquals(View.GONE, visibility(a, R.id.minute_linear));
        ((EditText) a.findViewById(R.id.edtTimerValue_seconds)).setText("12");
        a.findViewById(R.id.btnStartTime).performClick();
        // 12 s entered: after 2 s "00:10" is visible and after 2.5 s "00:09" is hidden, so seconds
        // mode blinks in the last ten seconds rather than the last thirty.
        idle(2_000);
        assertEquals("00:10", time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
        idle(500);
        assertEquals("00:09", time.getText().toString());
        assertEquals(View.INVISIBLE, time.getVisibility());

        // Stop freezes "00:09" and shows the text again even though it was hidden.
        a.findViewById(R.id.btnStopTime).performClick();
        idle(20_000);
        assertEquals("00:09", time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
        // The seconds field comes back for the next countdown.
        assertEquals(View.VISIBLE, visibility(a, R.id.edtTimerValue_seconds));
    }

    @Test
    public void countdownRunToItsEndLetsTheModeBeChosenAgain() {
        TimerActivity a = open();
        a.findViewById(R.id.seconds_rb).performClick();
        ((EditText) a.findViewById(R.id.edtTimerValue_seconds)).setText("2");
        // Two seconds entered and 3 s idled, so the countdown has run past its end.
        a.findViewById(R.id.btnStartTime).performClick();
        idle(3_000);
        assertEquals("Time up!", ((TextView) a.findViewById(R.id.tvTimeCount)).getText().toString());
        // After the end, the minute and seconds choices and the ringtone control are visible
        // again.
        assertEquals(View.VISIBLE, visibility(a, R.id.minute_rb));
        assertEquals(View.VISIBLE, visibility(a, R.id.seconds_rb));
        assertEquals(View.VISIBLE, visibility(a, R.id.timer_Ringtone));
    }
}
