/*
 * Collects a name, time, optional date or weekdays and a ringtone, then stores and schedules an
 * alarm. In edit mode the form is filled from the row at the given position. The save step
 * enforces a limit on enabled alarms, then derives the type and a concrete next date. It rejects a
 * moment in the past and writes the row. Then it queues a one-time StartAlarmWorker whose delay
 * ends at that moment, tagged by the alarm's uid.
 */
package com.velvetix.floatingclock.ts.Alarm;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dpro.widgets.WeekdaysPicker;
import com.velvetix.floatingclock.ts.DBHelper.DBHelper;
import com.velvetix.floatingclock.ts.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Makes a new alarm, or edits the row at extra "pos" when extra "txtKey" is 1. Chosen weekdays
 * make a "week" alarm, else a picked date makes a "date" alarm, else it rings every day
 * ("nothing"). The alarm is saved switched on and scheduled with StartAlarmWorker.
 */
public class Time_Date_Activity extends AppCompatActivity {
    /**
     * Request code that matches the ringtone picker's result in onActivityResult.
     */
    private static final int RINGTONE_REQUEST = 1;
    EditText event_name_edt;
    Button btn_time, btn_date, btn_ringtone, btn_save;
    ImageButton backbtn;
    WeekdaysPicker weekdays;
    DBHelper db;
    boolean edit;
    /**
     * Index into getAllAlarm's list, used both when filling the form and again in save.
     */
    int pos;
    String time, pickedDate, ringtone;
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both formats use the device's default time zone, so dates and times are compared in local
     * time.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_date);

        event_name_edt = findViewById(R.id.event_name_edt);
        btn_time = findViewById(R.id.btn_time);
        btn_date = findViewById(R.id.btn_date);
        btn_ringtone = findViewById(R.id.btn_ringtone);
        btn_save = findViewById(R.id.btn_save);
        backbtn = findViewById(R.id.backbtn);
        weekdays = findViewById(R.id.weekdays);
        db = new DBHelper(this);

        // The device's alarm sound as a media address, which Dismiss_Alarm_Activity can play.
        Uri alarmSound = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
        ringtone = alarmSound == null ? "" : alarmSound.toString().replace("content://media", "");

        edit = getIntent().getIntExtra("txtKey", 0) == 1;
        if (edit) {
            // Fill the form from the row being edited.
            pos = getIntent().getIntExtra("pos", 0);
            Alarm_Model old = db.getAllAlarm().get(pos);
            event_name_edt.setText(old.getEvent_name());
            time = old.getTime();
            btn_time.setText(time);
            ringtone = old.getRingtone();
            // A "nothing" alarm restores neither date nor days, so save picks a fresh date for it.
            if (old.getType().equals("date")) {
                pickedDate = old.getDate();
                btn_date.setText(pickedDate);
            } else if (old.getType().equals("week")) {
                List<Integer> days = new ArrayList<>();
                // Splits on the same ", " that save joins with; each part must be a whole number
                // or Integer.valueOf throws.
                for (String day : old.getWeek().split(", ")) {
                    days.add(Integer.valueOf(day));
                }
                weekdays.setSelectedDays(days);
            }
        }

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(Time_Date_Activity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // For example, 7 and 5 give "07:05:00"; seconds are fixed at zero so the
                        // value fits dateTimeFormat.
                        time = String.format("%02d:%02d:00", hourOfDay, minute);
                        btn_time.setText(time);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        });

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                new DatePickerDialog(Time_Date_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        // Both the picker and Calendar count months from 0, so the values pass
                        // straight through; only the date part is formatted.
                        c.set(year, month, dayOfMonth);
                        pickedDate = dayFormat.format(c.getTime());
                        btn_date.setText(pickedDate);
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btn_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                i.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                startActivityForResult(i, RINGTONE_REQUEST);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the time is required; without a date or weekdays the alarm becomes
                // "nothing".
                if (time == null) {
                    Toast.makeText(Time_Date_Activity.this, "select time", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    save();
                } catch (ParseException e) {
                    // A parse failure is only logged; nothing is saved and the screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RINGTONE_REQUEST && resultCode == RESULT_OK) {
            // The picker gives null when "Silent" is chosen, which leaves the current ringtone
            // unchanged.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                // Dismiss_Alarm_Activity puts "content://media" back in front.
                ringtone = uri.toString().replace("content://media", "");
            }
        }
    }

    private void save() throws ParseException {
        ArrayList<Alarm_Model> all = db.getAllAlarm();
        // For a new alarm oldId is -1, so the count below skips no row.
        int oldId = edit ? all.get(pos).getId() : -1;

        // At most three alarms may be on; the edited row itself is not counted.
        int on = 0;
        for (Alarm_Model m : all) {
            // Example: three other alarms on gives on = 3 and the save is refused, while editing
            // one of three enabled alarms excludes it, giving 2, so the save goes ahead.
            if (m.getSwitchh().equals("1") && m.getId() != oldId) {
                on++;
            }
        }
        if (on >= 3) {
            Toast.makeText(this, "you only enable maximum 3 alarm, you want to enable then disable any other alarm", Toast.LENGTH_SHORT).show();
            return;
        }

        // Copied and sorted so the week string is ascending, e.g. picks 6, 2, 4 give "2, 4, 6".
        List<Integer> days = new ArrayList<>(weekdays.getSelectedDays());
        Collections.sort(days);
        String type, week = null, date = pickedDate;
        // Weekdays win over a picked date when both are set.
        if (!days.isEmpty()) {
            type = "week";
            week = TextUtils.join(", ", days);
        } else if (pickedDate != null) {
            type = "date";
        } else {
            type = "nothing";
        }

        // For "week" and "nothing" the date is the next day, from today on, that rings at a time
        // still ahead.
        if (!type.equals("date")) {
            Calendar day = Calendar.getInstance();
            // Eight passes cover today plus the next seven days, so a single weekday whose time
            // has already passed today is found a week later at i = 7.
            for (int i = 0; i < 8; i++) {
                String d = dayFormat.format(day.getTime());
                if (dateTimeFormat.parse(d + " " + time).after(new Date())
                        && (type.equals("nothing") || days.contains(day.get(Calendar.DAY_OF_WEEK)))) {
                    date = d;
                    break;
                }
                day.add(Calendar.DAY_OF_YEAR, 1);
            }
        }

        // For a "date" alarm this is the picked date, which may be in the past and is rejected
        // just below.
        Date when = dateTimeFormat.parse(date + " " + time);
        if (when.before(new Date())) {
            Toast.makeText(this, "expire date or time so please update", Toast.LENGTH_SHORT).show();
            return;
        }

        Alarm_Model model = new Alarm_Model();
        model.setEvent_name(event_name_edt.getText().toString());
        model.setTime(time);
        model.setDate(date);
        model.setType(type);
        model.setWeek(week);
        model.setSwitchh("1");
        model.setRingtone(ringtone);
        // Built the same way StartAlarmWorker builds newuid.
        model.setUid(model.event_name + model.time + model.date + model.week + model.switchh + model.ringtone + model.type);

        // The uid changes with any edited field, so the old requests are cancelled by the old uid
        // before the row is overwritten.
        if (edit) {
            WorkManager.getInstance(this).cancelAllWorkByTag(all.get(pos).getUid());
            db.updateAllData(oldId, model);
        } else {
            db.insert_Alarm(model);
        }

        Data.Builder data = new Data.Builder();
        // StartAlarmWorker receives the uid under the key "getuid".
        data.putString("getuid", model.getUid());
        OneTimeWorkRequest startAlarmRequest = new OneTimeWorkRequest.Builder(StartAlarmWorker.class)
                .addTag(model.getUid())
                .setInputData(data.build())
                .setInitialDelay(when.getTime() - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                .build();
        WorkManager.getInstance(this).enqueue(startAlarmRequest);

        // Also keeps the last saved date and time in "mypref" under "date" and "time".
        SharedPreferences.Editor editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
        editor.putString("date", date);
        editor.putString("time", time);
        editor.apply();

        // Opens the history list and closes this form so Back does not return to it.
        startActivity(new Intent(this, Alarm_History_Activity.class));
        finish();
    }
}
