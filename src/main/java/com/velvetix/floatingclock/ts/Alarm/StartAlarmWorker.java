/*
 * Fires a stored alarm when WorkManager runs it and schedules its next run. doWork reads the
 * "getuid" input, finds the database row with that uid, posts a notification and branches on the
 * row's type. A "nothing" row moves to tomorrow, a "date" row is switched off and its work
 * cancelled, and any other type moves to the next chosen weekday through week(). For the repeating
 * cases the row gets a new date and uid, and SAlarm enqueues the next one-time request under that
 * uid. The fields date, time and ring are shared, so doWork and week() must set them before SAlarm
 * reads them.
 */
package com.velvetix.floatingclock.ts.Alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.velvetix.floatingclock.ts.DBHelper.DBHelper;
import com.velvetix.floatingclock.ts.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class StartAlarmWorker extends Worker {

    Context context;
    String newuid;
    DBHelper db;
    String time;
    String date;
    String ring;
    int currdayInt;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long MILLIS_IN_A_DAY = 86400000L;
    ArrayList<String> weekArry = new ArrayList<String>();
    int notificationId;
    String replaceArray;
    String dbweek;
    String dateFromate;
    OneTimeWorkRequest startAlarmRequest;

    public StartAlarmWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        db = new DBHelper(context);
    }

    /**
     * Adds one fixed day of milliseconds, so 10:00 today becomes 10:00 the next day.
     */
    private static Date findNextDay(Date date) {
        return new Date(date.getTime() + MILLIS_IN_A_DAY);
    }


    @NonNull
    @Override
    public Result doWork() {
        Log.e("callTag", "enter in start ");

        // The uid is both the row key in the database and the tag on the work request.
        String send_alarm_id = getInputData().getString("getuid");
        Log.e("callTag", send_alarm_id);

        if (db.getAllAlarm().size() != 0) {
            // Each getAllAlarm call re-reads the whole table. A row whose uid was rewritten
            // earlier in the loop no longer matches send_alarm_id.
            for (int i = 0; i < db.getAllAlarm().size(); i++) {
                if (send_alarm_id.equals(db.getAllAlarm().get(i).uid)) {
                    // A daily repeat: the next run is tomorrow at the stored time.
                    if (db.getAllAlarm().get(i).type.equals("nothing")) {


                        createNotification();


                        Date today = new Date();
                        System.out.println("Today     :: " + today);
                        // Add one day to today
                        Date nextDay = findNextDay(today);

                        // Written as yyyy-MM-dd because SAlarm parses date and time together with
                        // "yyyy-MM-dd HH:mm:ss", so time must hold HH:mm:ss.
                        date = new SimpleDateFormat("yyyy-MM-dd").format(nextDay);
                        time = db.getAllAlarm().get(i).time;
                        ring = db.getAllAlarm().get(i).getRingtone();
                         Log.d("Next date: ", date + " " + time);

                        // The new uid joins the row's fields with the new date. It therefore
                        // differs from the old one, and the next request gets a fresh tag.
                        // updateDate still finds the row by its old uid.
                        newuid=db.getAllAlarm().get(i).event_name+time+date+db.getAllAlarm().get(i).week+db.getAllAlarm().get(i).switchh+db.getAllAlarm().get(i).ringtone+db.getAllAlarm().get(i).type;
                        db.updateDate(db.getAllAlarm().get(i).uid,date,newuid);

                        try {
                            SAlarm(newuid);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (db.getAllAlarm().get(i).type.equals("date")) {
                        ring = db.getAllAlarm().get(i).getRingtone();
                        createNotification();
                        db.updateSwitchwhendateGone(send_alarm_id,"0");
                        WorkManager.getInstance().cancelAllWorkByTag(send_alarm_id);
                    }else {
                        createNotification();

                        // Seeded with the stored date because week() adds 7 days to it when only
                        // one weekday is stored.
                        date = db.getAllAlarm().get(i).getDate();
                        try {
                            week(i);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        time = db.getAllAlarm().get(i).getTime();
                        ring = db.getAllAlarm().get(i).getRingtone();
                        Log.d("Next date: ", date + " " + time);
                        newuid=db.getAllAlarm().get(i).event_name+db.getAllAlarm().get(i).time+date+db.getAllAlarm().get(i).week+db.getAllAlarm().get(i).switchh+db.getAllAlarm().get(i).ringtone+db.getAllAlarm().get(i).type;
                        db.updateDate(db.getAllAlarm().get(i).uid,date,newuid);
                        try {
                            SAlarm(newuid);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached for every matching row whatever its type. ring holds the ringtone
                    // read in that branch. NEW_TASK is needed to start an activity from a
                    // non-activity context.
                    Intent intent1 = new Intent(getApplicationContext(), Dismiss_Alarm_Activity.class);
                    intent1.putExtra("ring", ring);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(intent1);

                }
            }
        }

        // ParseExceptions above are caught and logged, so the worker still reports success.
        try {
            return Result.success();
        } catch (Exception e) {

            return Result.failure();
        }


    }

    /**
     * Joins the shared date and time fields and parses them. A moment already past is pushed 7
     * days ahead; one 2 hours ago becomes 7 days minus 2 hours from now. A one-time request is
     * then enqueued with that delay, "getuid" = uid as input and uid as tag, so doWork can find
     * the row and cancelAllWorkByTag can find the request.
     */
    private void SAlarm(String uid) throws ParseException {
        String c = date + " " + time;
        Log.d("workertime", "" + c);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // This local shadows the date field for the rest of the method.
        Date date = df.parse(c);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);   // assigns calendar to given date

        // If the time has already passed, move it one week ahead
        if (calendar.getTimeInMillis() < System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_YEAR, 7);

        Data.Builder data = new Data.Builder();
        data.putString("getuid", uid);
        startAlarmRequest =
                new OneTimeWorkRequest.Builder(StartAlarmWorker.class)
                        .addTag(uid)
                        .setInputData(data.build())
                        .setInitialDelay(calendar.getTimeInMillis() - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                        .build();
        WorkManager.getInstance(context).enqueue(startAlarmRequest);
    }

    void week(int i) throws ParseException {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, the same numbering the stored week
        // list is parsed as.
        currdayInt = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        dbweek = db.getAllAlarm().get(i).getWeek();
        // The stored week is a ", "-separated list of day numbers, such as "2, 4, 6".
        String weekStringSpilited[] = (dbweek.split(", "));

        // With one day stored, the stored date plus 7 stands unless the loop below finds that day
        // on a different weekday from today.
        if (weekStringSpilited.length == 1) {
            date = getDateAfter7Days(date, 7);

        }
        // First pass: take the first entry, in stored order, that is later than today. For "2, 4,
        // 6" on day 4, entry 6 gives getDateFromDayInt(6) = (7 − 4 + 6) % 7 = 2 days ahead.
        for (int j = 0; j <= weekStringSpilited.length; j++) {
            // No later entry was found, so take the first earlier entry for next week. For "2, 4"
            // on day 6, entry 2 gives (7 − 6 + 2) % 7 = 3 days ahead. An entry equal to today is
            // skipped by both passes.
            if (j == weekStringSpilited.length) {
                // No later day this week: take the first earlier day
                for (int k = 0; k < weekStringSpilited.length; k++) {
                    int lastIntRef1 = Integer.parseInt(weekStringSpilited[k]);
                    if (currdayInt > lastIntRef1) {
                        Log.d("separated[j]if", ""+weekStringSpilited[k]);
                        date = getDateFromDayInt(lastIntRef1);
                        break;
                    }
                }
            } else if (Integer.parseInt(weekStringSpilited[j]) > currdayInt) {
                int newweekDay = Integer.parseInt(weekStringSpilited[j]);
                Log.d("separated[i]else", ""+weekStringSpilited[j]);
                date = getDateFromDayInt(newweekDay);
                break;

            }

        }
    }

    /**
     * Parses a yyyy-MM-dd string, adds afterDaysNo days through the calendar so month and year
     * roll over, and formats it back. A string in any other form throws ParseException to the
     * caller.
     */
    public static String getDateAfter7Days(String date, int afterDaysNo) throws ParseException {


        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = format1.parse(date);
        android.icu.util.Calendar c = android.icu.util.Calendar.getInstance();
        c.setTime(dt1);
        c.add(Calendar.DAY_OF_YEAR, afterDaysNo);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = sdf.format(c.getTime());
        Log.d("date", "" + date);
        return date;
    }

    /**
     * Posts one high-priority notification on channel "1" with fixed ID 0, so each new alarm
     * notification replaces the last one shown.
     */
    public void createNotification() {
        //Intent
        // A tap opens the alarm screen.
        Intent notificationIntent = new Intent(context, Alarm_Home_Activity.class);
        //Pending Intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        //Notification Manager
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "1");
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setCategory(NotificationCompat.CATEGORY_EVENT);
        mBuilder.setContentTitle("eventTitle");

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pendingIntent);

        //Notification Channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
            //Setting Channel ID and Name
            int channelId = 1;
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(channelId), NOTIFICATION_CHANNEL_NAME, importance);

            mBuilder.setChannelId(String.valueOf(channelId));
            // Creating a channel whose ID already exists does not change its importance, so
            // repeated calls are harmless.
            mNotificationManager.createNotificationChannel(mChannel);
        }

        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Returns the date of the next dayInt from today on. The offset (SATURDAY - today + dayInt) % 7
     * equals (7 - today + dayInt) % 7; for today Tuesday (3) and Friday (6), (7 - 3 + 6) % 7 = 3
     * days ahead, and for today Sunday (1) and Wednesday (4), 3 days ahead.
     */
    public String getDateFromDayInt(int dayInt) {
        Calendar cal = Calendar.getInstance();

        int today = cal.get(Calendar.DAY_OF_WEEK);
        // When dayInt equals today the offset is 7 % 7 = 0, which gives today's date.
        cal.add(Calendar.DAY_OF_YEAR, (Calendar.SATURDAY - today + dayInt) % 7);

        Date date = cal.getTime();
        ///Format date here
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The result is also kept in the dateFromate field.
        dateFromate = sdf.format(date);
        Log.d("dateee", "" + dateFromate);

        return dateFromate;
    }
}
