/*
 * Robolectric tests that drive the alarm screens, the Alarm_Clock_Service overlay,
 * StartAlarmWorker through WorkManager, and DBHelper. They then read back the stored rows, the
 * WorkManager state found by tag, and the intents that were started. An alarm's uid also serves as
 * the tag of its pending work. So the tests find work by uid, and they expect a new uid, with new
 * work, whenever a repeating alarm moves to its next date. Helpers seed rows straight into the
 * database (insert), lay out the history list so every row is bound (rows), and run or wait for a
 * worker (fire, finished), so each step reads state only after the step before it has ended.
 */
package com.velvetix.floatingclock.ts;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.velvetix.floatingclock.ts.Alarm.Alarm_Clock_Service;
import com.velvetix.floatingclock.ts.Alarm.Alarm_Display_Setting_Activity;
import com.velvetix.floatingclock.ts.Alarm.Alarm_History_Activity;
import com.velvetix.floatingclock.ts.Alarm.Alarm_Home_Activity;
import com.velvetix.floatingclock.ts.Alarm.Alarm_Model;
import com.velvetix.floatingclock.ts.Alarm.Dismiss_Alarm_Activity;
import com.velvetix.floatingclock.ts.Alarm.StartAlarmWorker;
import com.velvetix.floatingclock.ts.Alarm.Time_Date_Activity;
import com.velvetix.floatingclock.ts.DBHelper.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alarms from the user's side (make, list, fire, switch, edit, delete; display settings to
 * the overlay), then the rules they rest on: the adapter's switch limits and rebinding, the overlay
 * countdowns' end, the worker's next date by type, and the database's updates by uid.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Uses the yyyy-MM-dd pattern that the stored dates are compared against as plain strings.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    @Test
    public void alarmIsMadeListedFiredSwitchedEditedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        Activity home = Robolectric.buildActivity(Alarm_Home_Activity.class).setup().get();
        home.findViewById(R.id.pickbtn).performClick();
        Activity maker = Robolectric.buildActivity(Time_Date_Activity.class, nextStarted(Time_Date_Activity.class)).setup().get();
        ((EditText) maker.findViewById(R.id.event_name_edt)).setText("Tea");
        // The expected date is taken from at itself, so a time ten minutes ahead that crosses
        // midnight still matches.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 10);
        maker.findViewById(R.id.btn_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the hour and minute are picked, so the stored time is expected to end in :00.
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        maker.findViewById(R.id.btn_save).performClick();

        // Made: a daily alarm, switched on, with its work waiting under its uid.
        Alarm_Model made = new DBHelper(app).getAllAlarm().get(0);
        String time = String.format("%02d:%02d:00", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        assertEquals("Tea|" + time + "|" + day.format(at.getTime()) + "|nothing|1",
                made.getEvent_name() + "|" + made.getTime() + "|" + made.getDate() + "|" + made.getType() + "|" + made.getSwitchh());
        // Besides returning the state, work() asserts that exactly one work item carries this uid
        // as its tag.
        assertEquals(WorkInfo.State.ENQUEUED, work(made.getUid()).getState());

        // Listed.
        Activity history = Robolectric.buildActivity(Alarm_History_Activity.class, nextStarted(Alarm_History_Activity.class)).setup().get();
        assertEquals("Tea", ((TextView) rows(history).get(0).findViewById(R.id.event_name)).getText().toString());

        // Fired by WorkManager as JobScheduler would fire it: notification, next day stored under
        // a new uid with its own work, dismiss screen opened with the ringtone.
        ((WorkManagerImpl) WorkManager.getInstance(app)).startWork(work(made.getUid()).getId().toString());
        assertEquals(WorkInfo.State.SUCCEEDED, finished(made.getUid()).getState());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("eventTitle", n.extras.getString(Notification.EXTRA_TITLE));
        Alarm_Model fired = new DBHelper(app).getAllAlarm().get(0);
        // A "nothing" type alarm moves one day on after firing.
        assertEquals(daysFromToday(1), fired.getDate());
        // The new uid joins name, time, new date, week ("null" here because week is null), switch,
        // ringtone and type, in the order that insert below also uses.
        assertEquals("Tea" + time + fired.getDate() + "null1" + made.getRingtone() + "nothing", fired.getUid());
        assertEquals(WorkInfo.State.ENQUEUED, work(fired.getUid()).getState());
        Intent dismiss = nextStarted(Dismiss_Alarm_Activity.class);
        assertEquals(made.getRingtone(), dismiss.getStringExtra("ring"));
        Robolectric.buildActivity(Dismiss_Alarm_Activity.class, dismiss).setup();

        // Switched off: stored off, its work cancelled.
        ((SwitchCompat) rows(history).get(0).findViewById(R.id.alarmswitch)).performClick();
        assertEquals("0", new DBHelper(app).getAllAlarm().get(0).getSwitchh());
        assertEquals(WorkInfo.State.CANCELLED, work(fired.getUid()).getState());

        // Edited: the card opens the editor on this row; saving renames it and switches it on.
        rows(history).get(0).findViewById(R.id.cardview).performClick();
        Intent edit = nextStarted(Time_Date_Activity.class);
        // txtKey 1 and pos 0 tell the editor to load and overwrite row 0 instead of making a new
        // alarm.
        assertEquals(1, edit.getIntExtra("txtKey", 0));
        assertEquals(0, edit.getIntExtra("pos", -1));
        Activity editor = Robolectric.buildActivity(Time_Date_Activity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.event_name_edt);
        assertEquals("Tea", name.getText().toString());
        name.setText("Coffee");
        editor.findViewById(R.id.btn_save).performClick();
        // Saving the edit replaces the row in place, so exactly one row remains.
        List<Alarm_Model> all = new DBHelper(app).getAllAlarm();
        assertEquals(1, all.size());
        assertEquals("Coffee|" + time + "|1", all.get(0).getEvent_name() + "|" + all.get(0).getTime() + "|" + all.get(0).getSwitchh());
        assertEquals(WorkInfo.State.ENQUEUED, work(all.get(0).getUid()).getState());

        // Deleted after confirming: row gone, work cancelled.
        history = Robolectric.buildActivity(Alarm_History_Activity.class, nextStarted(Alarm_History_Activity.class)).setup().get();
        rows(history).get(0).findViewById(R.id.deleteAlarm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the adapter update posted by the delete run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new DBHelper(app).getAllAlarm().isEmpty());
        assertEquals(0, rows(history).size());
        assertEquals(WorkInfo.State.CANCELLED, work(all.get(0).getUid()).getState());
    }

    @Test
    public void displaySettingsReachTheAlarmOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // A single dated alarm two days ahead gives the overlay an event name to show in its first
        // slot.
        insert("Gym", daysFromToday(2), "07:30:00", "date", null, "1");
        Activity home = Robolectric.buildActivity(Alarm_Home_Activity.class).setup().get();
        home.findViewById(R.id.alarmDisplaybtn).performClick();
        Activity settings = Robolectric.buildActivity(Alarm_Display_Setting_Activity.class, nextStarted(Alarm_Display_Setting_Activity.class)).setup().get();
        ((SeekBar) settings.findViewById(R.id.sk_txt_size)).setProgress(33);

        // Turning on switch1 starts the service; its intent is replayed into a controller so that
        // onCreate reads the saved size.
        home.findViewById(R.id.switch1).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Alarm_Clock_Service.class.getName(), started.getComponent().getClassName());
        Alarm_Clock_Service service = Robolectric.buildService(Alarm_Clock_Service.class, started).create().get();
        TextView overlay = (TextView) field(service, "time_txt");
        // Converts 33 sp with the test display metrics; the 0.01 tolerance absorbs float rounding.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 33, app.getResources().getDisplayMetrics());
        assertEquals(px, overlay.getTextSize(), 0.01f);
        assertEquals("Gym", ((TextView) field(service, "txt_event_name1")).getText().toString());
    }

    @Test
    public void switchingOnIsRefusedForAnExpiredAlarmAndForAFourthAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Rows in insert order: A and B are on, Old is in the past and off, C and D are in the
        // future and off. With two alarms on, exactly one more may be switched on before the limit
        // of three.
        insert("A", daysFromToday(1), "09:00:00", "date", null, "1");
        insert("B", daysFromToday(2), "09:00:00", "date", null, "1");
        insert("Old", daysFromToday(-1), "09:00:00", "date", null, "0");
        insert("C", daysFromToday(3), "09:00:00", "date", null, "0");
        insert("D", daysFromToday(4), "09:00:00", "date", null, "0");
        Activity history = Robolectric.buildActivity(Alarm_History_Activity.class).setup().get();

        // Index 2 is Old. Switching it on is refused with a toast, its stored switch stays "0",
        // the view is unchecked again, and no work carries its uid.
        SwitchCompat expired = rows(history).get(2).findViewById(R.id.alarmswitch);
        expired.performClick();
        assertEquals("expire date or time so please update", ShadowToast.getTextOfLatestToast());
        assertEquals("0", new DBHelper(app).getAllAlarm().get(2).getSwitchh());
        assertFalse(((SwitchCompat) rows(history).get(2).findViewById(R.id.alarmswitch)).isChecked());
        assertTrue(works(new DBHelper(app).getAllAlarm().get(2).getUid()).isEmpty());

        ((SwitchCompat) rows(history).get(3).findViewById(R.id.alarmswitch)).performClick();
        Alarm_Model third = new DBHelper(app).getAllAlarm().get(3);
        assertEquals("1", third.getSwitchh());
        assertEquals(WorkInfo.State.ENQUEUED, work(third.getUid()).getState());

        ((SwitchCompat) rows(history).get(4).findViewById(R.id.alarmswitch)).performClick();
        assertEquals("you only enable maximum 3 alarm, you want to enable then disable any other alarm", ShadowToast.getTextOfLatestToast());
        assertEquals("0", new DBHelper(app).getAllAlarm().get(4).getSwitchh());
        assertFalse(((SwitchCompat) rows(history).get(4).findViewById(R.id.alarmswitch)).isChecked());
    }

    @Test
    public void deletingARowRebindsTheNextAlarmAsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        insert("A", daysFromToday(1), "09:00:00", "date", null, "1");
        // B is weekly on days 2 and 4 and switched off, values it must keep after it moves up a
        // row.
        insert("B", daysFromToday(2), "09:00:00", "week", "2, 4", "0");
        Activity history = Robolectric.buildActivity(Alarm_History_Activity.class).setup().get();
        // Deleting row 0 makes the list bind B into the view that showed A, so A's checked switch
        // would show here if binding skipped a field.
        rows(history).get(0).findViewById(R.id.deleteAlarm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // B now sits in A's row: still off with no work, its weekdays shown.
        View row = rows(history).get(0);
        Alarm_Model b = new DBHelper(app).getAllAlarm().get(0);
        assertEquals("B|0", b.getEvent_name() + "|" + b.getSwitchh());
        assertTrue(works(b.getUid()).isEmpty());
        assertFalse(((SwitchCompat) row.findViewById(R.id.alarmswitch)).isChecked());
        // B's weekday row is visible because its type is week.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_weekdays).getVisibility());
    }

    @Test
    public void overlayCountdownStopsWhenFinishedCancelledOrDestroyed() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // Past is dated yesterday, so slot 1's countdown has already ended; Later fills another
        // slot.
        insert("Past", daysFromToday(-1), "09:00:00", "nothing", null, "1");
        insert("Later", daysFromToday(2), "09:00:00", "date", null, "1");

        // Slot 1's time has passed: the service is restarted once, not on every tick.
        ServiceController<Alarm_Clock_Service> finished = Robolectric.buildService(Alarm_Clock_Service.class).create();
        // Three seconds of main-looper time cover several ticks, yet exactly one start is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, restarts());
        finished.destroy();

        // Slot 1 cancelled, or the service stopped, before its countdown ticks (onCreate is called
        // directly because the controller's create already runs the first tick): no restart.
        Alarm_Clock_Service cancelled = Robolectric.buildService(Alarm_Clock_Service.class).get();
        cancelled.onCreate();
        // cancel_clk_01 is slot 1's cancel button on the overlay view.
        TestSupport.overlay(cancelled).findViewById(R.id.cancel_clk_01).performClick();
        Alarm_Clock_Service stopped = Robolectric.buildService(Alarm_Clock_Service.class).get();
        stopped.onCreate();
        stopped.onDestroy();
        // Any service start queued by either service during these three seconds would be counted
        // here; the earlier restart was already drained at the first count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, restarts());
    }

    @Test
    public void workerStoresTheNextDateByType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7. (today + 2) % 7 + 1 is the weekday three days
        // later, wrapping around: today 6 gives 8 % 7 + 1 = 2. in5 and in6 work the same way for
        // five and six days later.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int in3 = (today + 2) % 7 + 1, in5 = (today + 4) % 7 + 1, in6 = (today + 5) % 7 + 1;
        // Every row is dated today at 08:00 and switched on, so only the type and week decide the
        // next date.
        insert("Daily", daysFromToday(0), "08:00:00", "nothing", null, "1");
        insert("Once", daysFromToday(0), "08:00:00", "date", null, "1");
        insert("SameDay", daysFromToday(0), "08:00:00", "week", "" + today, "1");
        insert("OneDay", daysFromToday(0), "08:00:00", "week", "" + in6, "1");
        // The smaller day number is written first; the nearer of the two days is three days away,
        // so the next date is today plus 3.
        insert("TwoDays", daysFromToday(0), "08:00:00", "week", Math.min(in3, in5) + ", " + Math.max(in3, in5), "1");
        // Expected dates in insert order: daily +1, one-off stays today, same weekday +7, one
        // weekday six days away +6, two weekdays with the nearer one +3.
        String[] expected = {daysFromToday(1), daysFromToday(0), daysFromToday(7),
                daysFromToday(6), daysFromToday(3)};

        // A weekly alarm on today's weekday only moves its stored date 7 days on, across month
        // and year ends.
        assertEquals("2025-01-04", StartAlarmWorker.getDateAfter7Days("2024-12-28", 7));
        assertEquals("2024-03-04", StartAlarmWorker.getDateAfter7Days("2024-02-26", 7));

        for (int i = 0; i < expected.length; i++) {
            Alarm_Model before = new DBHelper(app).getAllAlarm().get(i);
            // fire enqueues the worker with this uid as input and waits until it ends.
            fire(before.getUid());
            Alarm_Model after = new DBHelper(app).getAllAlarm().get(i);
            assertEquals(before.getEvent_name(), expected[i], after.getDate());
            if (before.getType().equals("date")) {
                // A one-off alarm is switched off and keeps its uid.
                assertEquals("0", after.getSwitchh());
                assertEquals(before.getUid(), after.getUid());
            } else {
                // A repeating alarm stays on and its next run waits under the new uid.
                assertEquals("1", after.getSwitchh());
                // The new uid is rebuilt from the updated fields in insert's order, with switch
                // "1".
                assertEquals(after.getEvent_name() + after.getTime() + after.getDate() + after.getWeek() + "1" + after.getRingtone() + after.getType(), after.getUid());
                assertEquals(WorkInfo.State.ENQUEUED, work(after.getUid()).getState());
            }
        }
    }

    @Test
    public void dbUpdatesByUidChangeOnlyThatRow() {
        // The two rows differ only in name, so an update not keyed by uid would change both.
        insert("A", "2030-01-01", "08:00:00", "date", null, "1");
        insert("B", "2030-01-01", "08:00:00", "date", null, "1");
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        String a = db.getAllAlarm().get(0).getUid(), b = db.getAllAlarm().get(1).getUid();

        // updateDate sets the date and replaces the uid; updateSwitchwhendateGone is expected to
        // change only the switch.
        db.updateDate(a, "2030-02-02", "A-next");
        db.updateSwitchwhendateGone(b, "0");
        List<Alarm_Model> all = db.getAllAlarm();
        assertEquals("2030-02-02|A-next|1", all.get(0).getDate() + "|" + all.get(0).getUid() + "|" + all.get(0).getSwitchh());
        // B keeps its date and uid, and only its switch changes; A keeps switch "1".
        assertEquals("2030-01-01|" + b + "|0", all.get(1).getDate() + "|" + all.get(1).getUid() + "|" + all.get(1).getSwitchh());
    }

    /** The date n days from today, as the app stores it. */
    private String daysFromToday(int n) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over month and year ends, so n = -1 on the first of a month
        // gives the last day of the month before.
        c.add(Calendar.DAY_OF_YEAR, n);
        return day.format(c.getTime());
    }

    private static void insert(String name, String date, String time, String type, String week, String on) {
        Alarm_Model m = new Alarm_Model();
        m.setEvent_name(name);
        m.setDate(date);
        m.setTime(time);
        m.setType(type);
        m.setWeek(week);
        m.setSwitchh(on);
        // Uses a fixed ringtone path, which goes into the uid like every other field.
        m.setRingtone("/external/audio/media/7");
        // The uid joins name, time, date, week, switch, ringtone and type; a null week is written
        // as "null".
        m.setUid(name + time + date + week + on + m.getRingtone() + type);
        new DBHelper(RuntimeEnvironment.getApplication()).insert_Alarm(m);
    }

    private static Intent nextStarted(Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each call uses up one
        // intent; checking its class catches a different screen that started in between.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the alarm list out tall enough for every row and returns the rows in order. */
    private static List<View> rows(Activity history) {
        // Idling first lets posted adapter changes land. The exact 20000-pixel height lays out
        // every row, because RecyclerView creates views only for rows within its height.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.alarm_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** How many times the alarm service was started since the last call. */
    private static int restarts() {
        int n = 0;
        // Each call removes one started intent, so the loop empties the queue and the next count
        // starts from zero.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            n++;
        }
        return n;
    }

    private static List<WorkInfo> works(String tag) throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get();
    }

    private static WorkInfo work(String tag) throws Exception {
        // Fails if no work, or more than one item, carries the tag, so callers depend on each uid
        // being a unique tag.
        List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get();
        assertEquals(tag, 1, infos.size());
        return infos.get(0);
    }

    /** Waits (at most 10 s) for the work tagged tag to end. */
    private static WorkInfo finished(String tag) throws Exception {
        // Up to 100 rounds of 100 ms, idling the main looper each time so work that posts to it
        // can move on; the last idle flushes what the worker posted as it ended.
        for (int i = 0; i < 100 && !work(tag).getState().isFinished(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return work(tag);
    }

    /** Runs StartAlarmWorker through WorkManager for the alarm with this uid. */
    private static void fire(String uid) throws Exception {
        // The "fire " prefix keeps this request apart from the alarm's own work tagged with the
        // bare uid, so work(uid) still finds exactly one item.
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).enqueue(new OneTimeWorkRequest.Builder(StartAlarmWorker.class)
                .addTag("fire " + uid)
                .setInputData(new Data.Builder().putString("getuid", uid).build())
                .build());
        // finished returns whatever state the work has after the timeout, so checking isFinished
        // catches a worker that never ended.
        assertTrue(finished("fire " + uid).getState().isFinished());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's own class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
