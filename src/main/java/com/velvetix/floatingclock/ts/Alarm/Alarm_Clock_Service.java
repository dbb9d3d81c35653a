/*
 * Shows up to three floating countdown windows over other apps, one per enabled alarm read through
 * DBHelper, and posts a notification each time the service is created. onCreate keeps the alarms
 * whose switch value is "1", copies the first one, two or three into the per-slot fields, and then
 * calls clock1, clock2 and clock3 in that order. Each clockN inflates its layout and adds it
 * through WindowManager. It then styles the window from the shared "mypref" preferences and starts
 * a one-second countdown on that slot's own Handler. When a countdown passes its date and the
 * slot's type is "nothing" or "week", the service asks to be stopped and started again, so a fresh
 * onCreate rebuilds the windows from the database. Tapping a window opens
 * Alarm_Display_Setting_Activity, dragging moves it, the cancel button removes it, and onDestroy
 * clears any windows and pending ticks that remain.
 */
package com.velvetix.floatingclock.ts.Alarm;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.velvetix.floatingclock.ts.DBHelper.DBHelper;
import com.velvetix.floatingclock.ts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Service whose state is kept in per-slot field groups with the suffixes 1, 2 and 3; the
 * unsuffixed views and handler belong to slot 1. onCreate fills each group, and the matching
 * clockN, countDownStartN and get_set_posN read it.
 */
public class Alarm_Clock_Service extends Service {
    /**
     * Request code for the notification's PendingIntent; nothing in this class assigns it.
     */
    int notificationId;
    Context context;
    private String default_notification_channel_id;

    private static final String NOTIFICATION_CHANNEL_ID = "001";

    DBHelper db;
    /**
     * Pattern each countdown uses to parse its slot's "date time" string, so a stored date must be
     * year-month-day with four, two and two digits, and a time must be 24-hour hours, minutes and
     * seconds with two digits each.
     */
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Parse input for slot 1's countdown, built in onCreate as date1, one space, then time1; slots
     * 2 and 3 build theirs the same way from their own date and time.
     */
    String EVENT_DATE_TIME1;
    String EVENT_DATE_TIME2;
    String EVENT_DATE_TIME3;
    String check_digi_ana2;
    boolean flag = false;
    Cursor c = null;
    Cursor c2 = null;
    Cursor c3 = null;

    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    TimeZone tz;
    Intent intent;

    /**
     * Database ids of the alarms copied into each slot; a slot that onCreate does not fill keeps
     * null here.
     */
    Integer ID1, ID2, ID3;
    String time1;
    String date1;
    String event_name1;

    String time2;
    String date2;
    String event_name2;

    String time3;
    String date3;
    String event_name3;

    Calendar calendar1;
    Calendar calendar2;
    Calendar calendar3;

    Handler h1;
    Handler h2;
    Handler h3;

    // Each slot's countdown: runnable for slot 1, runnable2 and runnable3 for slots 2 and 3
    private Runnable runnable;
    private Runnable runnable2;
    private Runnable runnable3;


    PendingIntent pendingIntent;
    AlarmManager alarmManager;
    private boolean blnOnTouch = false;

    ImageButton cancel_clk_01, cancel_clk_02, cancel_clk_03;
    RelativeLayout layou_txt_time, layou_txt_time2, layou_txt_time3;
    Typeface face;
    TextView time_txt, time_txt2, time_txt3;
    TextView txt_event_name1, txt_event_name2, txt_event_name3;
    String check_digi_ana1;
    String check_digi_ana3;
    /**
     * Alarm type per slot. On expiry the countdown compares it with "nothing" and "week", and for
     * any other value it only shows "finish" and stops ticking, without a restart.
     */
    String checktype1;
    String checktype2;
    String checktype3;
    String getLevel;
    /**
     * Font index that get_set_posN reads from "textTypefacepos"; the values 0 to 20 each pick a
     * font asset, and 20 is the default.
     */
    int get_pos, ad_clock_count;
    int get_posofClick;
    int get_posofDate;
    int txt_margin;
    int txt_size, txt_color, txt_round;
    int txt_bgcolor;

    /**
     * Rounded background built by each clockN. Reassigning this field for a later slot does not
     * change the drawable already set on an earlier slot's layout.
     */
    GradientDrawable gd, gd1;
    boolean checkservicebtn;
    /**
     * pref and prefs are both pointed at the same "mypref" file at many steps, so every preference
     * read in this class comes from that one file.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Log.d("service", "create");
        db = new DBHelper(this);
        // Posted on every create, so each restart posts it again; the fixed id in
        // createNotification replaces the previous notification instead of stacking a new one.
        createNotification();
        pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        ad_clock_count = pref.getInt("ad_clock_count", 1);

        // Copies of the enabled alarms in table order; at most the first three of them get a
        // window.
        ArrayList<Alarm_Model> list = new ArrayList<>();

        // getAllAlarm is called again for each size check and for each getter below. An empty
        // table, or one with no alarm switched on, leaves list empty, so no window is added and
        // only the notification remains.
        if (db.getAllAlarm().size() != 0) {

            for (int i = 0; i < db.getAllAlarm().size(); i++) {

                // Only rows whose switch string equals "1" are copied; any other value, such as
                // "0", is skipped.
                if ((db.getAllAlarm().get(i)).getSwitchh().equals("1")) {

                    Alarm_Model model = new Alarm_Model();
                    model.setId(db.getAllAlarm().get(i).getId());
                    model.setTime(db.getAllAlarm().get(i).getTime());
                    model.setDate(db.getAllAlarm().get(i).getDate());
                    model.setEvent_name(db.getAllAlarm().get(i).getEvent_name());
                    model.setType(db.getAllAlarm().get(i).getType());
                    list.add(model);
                }

            }
        }


        // The branches map the list size to slots: one alarm fills slot 1, two fill slots 1 and 2,
        // and three or more fill slots 1 to 3. With five enabled alarms, entries 0, 1 and 2 become
        // slots 1, 2 and 3, and the last two get no window.
        if (list.size() != 0) {

            if (list.size() == 1) {


                // Each pass reads the fixed index 0, so the loop leaves the same values no matter
                // how many times it runs.
                for (int i = 0; i < list.size(); i++) {

                    ID1 = list.get(0).getId();
                    time1 = list.get(0).getTime();

                    date1 = list.get(0).getDate();
                    event_name1 = list.get(0).getEvent_name();
                    checktype1 = list.get(0).getType();
                    // Joined with a single space so the string has the date part, a space and the
                    // time part, the layout that DATE_FORMAT parses.
                    EVENT_DATE_TIME1 = date1 + " " + time1;
                    Log.d("EventDate", "" + checktype1);


                }
                Log.d("imp", time1 + "");

                // clock1 has to run before any other slot, because get_set_pos2 and get_set_pos3
                // also style time_txt, and only clock1 assigns it.
                clock1();


            } else if (list.size() == 2) {

                for (int i = 0; i < list.size(); i++) {

                    ID1 = list.get(0).getId();
                    time1 = list.get(0).getTime();
                    date1 = list.get(0).getDate();
                    event_name1 = list.get(0).getEvent_name();
                    checktype1 = list.get(0).getType();
                    EVENT_DATE_TIME1 = date1 + " " + time1;
                    Log.d("EventDate", "" + EVENT_DATE_TIME1);


                    // Index 1 exists here because this branch only runs when the list holds
                    // exactly two entries.
                    ID2 = list.get(1).getId();
                    time2 = list.get(1).getTime();
                    date2 = list.get(1).getDate();
                    event_name2 = list.get(1).getEvent_name();
                    checktype2 = list.get(1).getType();
                    EVENT_DATE_TIME2 = date2 + " " + time2;
                    Log.d("EventDate", "" + EVENT_DATE_TIME2);


                }

                Log.d("imp", event_name1 + " " + event_name2);


                // Order matters: clock2's font step also touches time_txt, which clock1 sets.
                clock1();
                clock2();


            } else {
                // Reached for three or more enabled alarms, so indices 0 to 2 exist in every case
                // that gets here.
                for (int i = 0; i < list.size(); i++) {

                    ID1 = list.get(0).getId();
                    time1 = list.get(0).getTime();
                    date1 = list.get(0).getDate();
                    event_name1 = list.get(0).getEvent_name();
                    checktype1 = list.get(0).getType();
                    EVENT_DATE_TIME1 = date1 + " " + time1;
                    Log.d("EventDate", "" + EVENT_DATE_TIME1);


                    ID2 = list.get(1).getId();
                    time2 = list.get(1).getTime();
                    date2 = list.get(1).getDate();
                    event_name2 = list.get(1).getEvent_name();
                    checktype2 = list.get(1).getType();
                    EVENT_DATE_TIME2 = date2 + " " + time2;
                    Log.d("EventDate", "" + EVENT_DATE_TIME2);

                    ID3 = list.get(2).getId();
                    time3 = list.get(2).getTime();
                    date3 = list.get(2).getDate();
                    event_name3 = list.get(2).getEvent_name();
                    checktype3 = list.get(2).getType();
                    EVENT_DATE_TIME3 = date3 + " " + time3;
                    Log.d("EventDate", "" + EVENT_DATE_TIME3);

                }


                Log.d("imp", event_name3 + " " + event_name1 + " " + event_name2);


                // Called in slot order so that get_set_pos3 finds time_txt and time_txt2 already
                // assigned.
                clock1();
                clock2();
                clock3();


            }
        }
    }


    /**
     * Builds slot 1's ticking task and posts its first run with no delay. That run happens only
     * after the current main-thread work ends, so clock1 has set time_txt and its styling before
     * the first update. Each run posts itself again for one second later and rewrites the
     * remaining time.
     */
    private void countDownStart() {

        runnable = new Runnable() {
            public void run() {
                try {


                    // Posted again before the parse, so a parse failure or any other exception
                    // caught below still leaves the next tick scheduled, and the slot retries
                    // every second.
                    handler1.postDelayed(this, 1000);
                    // A new formatter is made on each tick; since no zone is set on it, the event
                    // string is read in the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

                    Date event_date = sdf.parse(EVENT_DATE_TIME1);
                    Date current_date = new Date();
                    // Equal times count as not yet past, so the exact event moment shows all
                    // zeros; the tick one second later takes the finish branch.
                    if (!current_date.after(event_date)) {
                        long diff = event_date.getTime() - current_date.getTime();
                        // Integer division splits the gap in milliseconds into whole days and the
                        // remaining hours, minutes and seconds. For diff 90061000: Days = 1, Hours
                        // = 25 % 24 = 1, Minutes = 1501 % 60 = 1, Seconds = 90061 % 60 = 1, shown
                        // as "d:01 h:01 m:01 s:01".
                        long Days = diff / (24 * 60 * 60 * 1000);
                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Seconds = diff / 1000 % 60;
                        // %02d pads each part to at least two digits but does not cut longer
                        // values, so a gap of 123 days shows as "d:123".
                        time_txt.setText("d:" + String.format("%02d", Days) + " " +
                                "h:" + String.format("%02d", Hours) + " " +
                                "m:" + String.format("%02d", Minutes) + " " +
                                "s:" + String.format("%02d", Seconds));
                    } else {
                        // This text stays on screen for types other than "nothing" and "week",
                        // since those types ask for no restart and the tick is cancelled below.
                        time_txt.setText("finish");

                        Log.d("handler1", "stop");

                        // Both "nothing" and "week" ask the system to stop this service and then
                        // start it again, so that a new onCreate can rebuild every slot from the
                        // database instead of this one slot being updated in place.
                        if (checktype1.equals("nothing")) {
                            Alarm_Clock_Service.this.stopService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));
                            Alarm_Clock_Service.this.startService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));

                        } else if (checktype1.equals("week")) {

                            Alarm_Clock_Service.this.stopService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));
                            Alarm_Clock_Service.this.startService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));

                        }


                        // Removes slot 1's next tick, so this countdown stops here.
                        handler1.removeCallbacks(runnable);

                    }
                } catch (Exception e) {
                    // Any exception, such as a parse failure, is printed and swallowed here, so
                    // the loop goes on running.
                    e.printStackTrace();
                }


            }
        };

        // The Handler was created on the main thread when this service was built, so the ticks and
        // the view updates run on the UI thread.
        handler1.postDelayed(runnable, 0);

    }


    /**
     * Same ticking loop as countDownStart, for slot 2: it parses EVENT_DATE_TIME2, writes
     * time_txt2, checks checktype2 and runs on handler2, so each slot expires on its own schedule.
     */
    private void countDownStart2() {

        runnable2 = new Runnable() {
            public void run() {
                try {


                    // Scheduled first, as in slot 1, so that a failed tick still retries one
                    // second later.
                    handler2.postDelayed(this, 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

                    Date event_date = sdf.parse(EVENT_DATE_TIME2);
                    Date current_date = new Date();
                    if (!current_date.after(event_date)) {
                        long diff = event_date.getTime() - current_date.getTime();
                        long Days = diff / (24 * 60 * 60 * 1000);
                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Seconds = diff / 1000 % 60;
                        time_txt2.setText("d:" + String.format("%02d", Days) + " " +
                                "h:" + String.format("%02d", Hours) + " " +
                                "m:" + String.format("%02d", Minutes) + " " +
                                "s:" + String.format("%02d", Seconds));
                    } else {
                        // Stays visible when checktype2 is neither "nothing" nor "week", since
                        // those are the only types that lead to a restart.
                        time_txt2.setText("finish");


                        if (checktype2.equals("nothing")) {
                            Alarm_Clock_Service.this.stopService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));
                            Alarm_Clock_Service.this.startService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));

                        } else if (checktype2.equals("week")) {

                            Alarm_Clock_Service.this.stopService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));
                            Alarm_Clock_Service.this.startService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));

                        }

                        // Cancels the tick queued at the start of this run, so the finished slot
                        // stops updating even before a restart's onDestroy clears the handler.
                        handler2.removeCallbacks(runnable2);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };

        handler2.postDelayed(runnable2, 0);

    }


    /**
     * Slot 3's copy of the ticking loop, using EVENT_DATE_TIME3, time_txt3, checktype3 and
     * handler3.
     */
    private void countDownStart3() {

        runnable3 = new Runnable() {
            public void run() {
                try {


                    // Posted before parsing for the same retry reason as in the other slots.
                    handler3.postDelayed(this, 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

                    Date event_date = sdf.parse(EVENT_DATE_TIME3);
                    Date current_date = new Date();
                    if (!current_date.after(event_date)) {
                        long diff = event_date.getTime() - current_date.getTime();
                        long Days = diff / (24 * 60 * 60 * 1000);
                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Seconds = diff / 1000 % 60;
                        time_txt3.setText("d:" + String.format("%02d", Days) + " " +
                                "h:" + String.format("%02d", Hours) + " " +
                                "m:" + String.format("%02d", Minutes) + " " +
                                "s:" + String.format("%02d", Seconds));
                    } else {
                        time_txt3.setText("finish");


                        if (checktype3.equals("nothing")) {
                            Alarm_Clock_Service.this.stopService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));
                            Alarm_Clock_Service.this.startService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));

                        } else if (checktype3.equals("week")) {

                            Alarm_Clock_Service.this.stopService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));
                            Alarm_Clock_Service.this.startService(new Intent(Alarm_Clock_Service.this, Alarm_Clock_Service.class));

                        }

                        // Ends slot 3's loop by removing the tick this run already queued.
                        handler3.removeCallbacks(runnable3);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };

        handler3.postDelayed(runnable3, 0);

    }

    /**
     * One Handler per slot, so when one slot finishes or is cancelled, the other two keep ticking.
     * Field initializers run before onCreate, so these handlers exist by the time clockN posts to
     * them.
     */
    private Handler handler2 = new Handler();
    private Handler handler3 = new Handler();
    private Handler handler1 = new Handler();

    /**
     * Builds and posts one high-priority notification on channel "1", and first creates that
     * channel on API level O and later, where a channel is required. The builder is bound to the
     * channel id from its construction, and setChannelId sets the same id again.
     */
    public void createNotification() {
        // A tap opens the alarm screen, whose switch runs this service.
        Intent notificationIntent = new Intent(this, Alarm_Home_Activity.class);
        // FLAG_IMMUTABLE is only combined in from API level M on, where the flag exists;
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new intent's
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                notificationId, notificationIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);


        // Uses context, which onCreate sets to this service before it calls this method; called
        // earlier than that, context would still be null.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "1");
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setCategory("event");

        String contentTitle = "eventTitle";

        mBuilder.setContentTitle(contentTitle);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);

        // Auto-cancel removes the notification when the user taps it and its content intent fires.
        mBuilder.setAutoCancel(true);


        mBuilder.setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            // Creating a channel whose id already exists does not add a second one, so each
            // restart can run this again.
            NotificationChannel channel = new NotificationChannel("1", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            mBuilder.setChannelId("1");
            mNotificationManager.createNotificationChannel(channel);



        }

        // The id is fixed at 0, so each call replaces the notification that an earlier instance
        // posted.
        mNotificationManager.notify(0, mBuilder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdowns stop with the service, so an old instance's ticks cannot restart it.
        handler1.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        handler3.removeCallbacksAndMessages(null);
        if (mWindowManager != null && mFloatingView != null) {
            // removeView throws IllegalArgumentException when the view is not attached to the
            // window manager; the catch keeps teardown going for the remaining slots.
            try {
                mWindowManager.removeView(mFloatingView);
            } catch (IllegalArgumentException e) {
                Log.e("debug_tag", "view not found");
            }
            // Nulling both references makes these checks skip the slot if teardown runs again.
            mFloatingView = null;
            mWindowManager = null;
        }
        if (mWindowManager2 != null && mFloatingView2 != null) {
            try {
                mWindowManager2.removeView(mFloatingView2);
            } catch (IllegalArgumentException e) {
                Log.e("debug_tag", "view not found");
            }
            mFloatingView2 = null;
            mWindowManager2 = null;
        }


        if (mWindowManager3 != null && mFloatingView3 != null) {
            try {
                mWindowManager3.removeView(mFloatingView3);
            } catch (IllegalArgumentException e) {
                Log.e("debug_tag", "view not found");
            }
            mFloatingView3 = null;
            mWindowManager3 = null;
        }


    }

    /**
     * Window manager and root view for each slot. The view is null until clockN inflates it and
     * becomes null again after cancel or onDestroy removes it; the null checks in onDestroy rely
     * on that.
     */
    private WindowManager mWindowManager;
    private View mFloatingView;
    private WindowManager mWindowManager2;
    private View mFloatingView2;
    private WindowManager mWindowManager3;
    private View mFloatingView3;


    /**
     * Creates slot 1's overlay: it inflates the layout and adds it as a non-focusable overlay at
     * the top-left, then sets up cancel and touch handling, preference styling and the font, and
     * starts the countdown. It reads event_name1 and, through countDownStart, EVENT_DATE_TIME1 and
     * checktype1, so onCreate has to fill those first.
     */
    public void clock1() {
        //Inflate the floating view layout we created


        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_clock_widge_01, null);
        // TYPE_APPLICATION_OVERLAY needs API level O or later and the permission to draw over
        // other apps; FLAG_NOT_FOCUSABLE lets key input go to the app underneath while the window
        // still receives touches.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // With TOP and LEFT gravity, x and y are pixel offsets from the top-left corner. All three
        // slots start at (0, 100), so they sit on top of each other until they are dragged apart.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;


        time_txt = mFloatingView.findViewById(R.id.floating_time_txt);
        cancel_clk_01 = mFloatingView.findViewById(R.id.cancel_clk_01);
        layou_txt_time = mFloatingView.findViewById(R.id.floating_layou_txt_time);
        txt_event_name1 = mFloatingView.findViewById(R.id.txt_event_name1);
        //Add the view to the window.
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        txt_event_name1.setText(event_name1);


        try {

            mWindowManager.addView(mFloatingView, params);
        } catch (WindowManager.BadTokenException e) {

        }

        // Cancel removes only this window and its ticks; the service and the other slots keep
        // running, and this class does not change the alarm's row in the database.
        mFloatingView.findViewById(R.id.cancel_clk_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "cancel", Toast.LENGTH_SHORT).show();


                // Once the view is removed, its field is nulled, so onDestroy and the drag handler
                // skip this slot, and its countdown stops.
                if (mWindowManager != null) {
                    mWindowManager.removeView(mFloatingView);
                    mFloatingView = null;
                    handler1.removeCallbacksAndMessages(null);

                }

            }
        });

        pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        check_digi_ana1 = pref.getString("check_digi_ana1", "");
        Log.d("check_digi_ana1", "" + check_digi_ana1);

        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Every slot reads the same style keys, so all windows share one text color, size,
        // background color, padding and corner radius; the literal defaults apply when a key is
        // absent.
        txt_color = prefs.getInt("alarm_textColor", 0xff212121);
        time_txt.setTextColor(txt_color);

        txt_event_name1.setTextColor(txt_color);
        ////////size
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        txt_size = prefs.getInt("alarm_textSize", 20);
        // setTextSize with a plain number uses sp units, so the default of 20 scales with the
        // user's font size setting. Only the countdown text is resized; the event name keeps the
        // size from its layout.
        time_txt.setTextSize(txt_size);

        //bgcolor
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        txt_bgcolor = prefs.getInt("alarm_textbgColor", 0xff64ffda);
        // This plain color is replaced two steps later by the rounded drawable made from the same
        // color.
        layou_txt_time.setBackgroundColor(txt_bgcolor);
        ///txt margin
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        txt_margin = prefs.getInt("alarm_textMargin", 60);
        // The margin value is applied as padding in pixels on all four sides.
        layou_txt_time.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);
        //drawable
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
        layou_txt_time.setBackgroundDrawable(gd);
        ///txtround
        prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        txt_round = prefs.getInt("alarm_textRound", 10);
        // Radius in pixels. Setting it after the drawable is attached still takes effect, because
        // the layout holds this same drawable object.
        gd.setCornerRadius(txt_round);


        // Started only after time_txt is assigned; the first tick is queued, not run inside this
        // call.
        countDownStart();

        // Applies the stored font to the countdown text only; the event name keeps its layout
        // font.
        get_set_pos1();




        // SingleTapConfirm makes onTouchEvent return true only when a tap completes, so a tap
        // opens the settings screen while presses and drags fall through to the move logic below.
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());
        //Drag and move floating view using user's touch action.
        mFloatingView.findViewById(R.id.root_containe).setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN the listener's onDown returns false, so the press still reaches
                // the switch below and records the start position that dragging needs.
                if (gestureDetector.onTouchEvent(event)) {

                    Intent open_settings = new Intent(getApplicationContext(), Alarm_Display_Setting_Activity.class);
                    // NEW_TASK is required to start an activity from a service context, which has
                    // no task of its own.
                    open_settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(open_settings);

                    return true;


                } else {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //remember the initial position.
                            initialX = params.x;
                            initialY = params.y;

                            //get the touch location
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            //Calculate the X and Y coordinates of the view.
                            params.x = initialX + (int) (event.getRawX() - initialTouchX);
                            params.y = initialY + (int) (event.getRawY() - initialTouchY);
                            //Update the layout with new X & Y coordinate

                            if (mFloatingView != null && params != null) {

                                mWindowManager.updateViewLayout(mFloatingView, params);
                            }
                            return true;
                    }

                    // Every other action, such as ACTION_CANCEL, is consumed too, so this window
                    // keeps receiving the rest of the gesture.
                    return true;
                }
            }
        });


    }


    /**
     * Builds slot 2's overlay the way clock1 builds slot 1, using its own layout, view ids,
     * params2, handler2 and gestureDetector2. Unlike clock1, it starts the countdown and the font
     * step before the styling, and get_set_pos2 also restyles slot 1's time text, so clock1 must
     * have run first.
     */
    public void clock2() {
        //Inflate the floating view layout we created
        mFloatingView2 = LayoutInflater.from(this).inflate(R.layout.floating_clock_widge_02, null);
        WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        //Specify the view position
        params2.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to bound the left corner of the screen, so we can specify the x and y position of the view as below.
        params2.x = 0;
        params2.y = 100;

        time_txt2 = mFloatingView2.findViewById(R.id.floating_time_txt2);
        cancel_clk_02 = mFloatingView2.findViewById(R.id.cancel_clk_02);
        layou_txt_time2 = mFloatingView2.findViewById(R.id.floating_layou_txt_time2);
        txt_event_name2 = mFloatingView2.findViewById(R.id.txt_event_name2);
        //Add the view to the window.
        mWindowManager2 = (WindowManager) getSystemService(WINDOW_SERVICE);
        txt_event_name2.setText(event_name2);


        try {
            mWindowManager2.addView(mFloatingView2, params2);
        } catch (WindowManager.BadTokenException e) {

        }


        mFloatingView2.findViewById(R.id.cancel_clk_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "cancel", Toast.LENGTH_SHORT).show();


                if (mWindowManager2 != null) {
                    mWindowManager2.removeView(mFloatingView2);
                    mFloatingView2 = null;
                    handler2.removeCallbacksAndMessages(null);
                }

            }
        });

        // Queued before the styling, but its first tick runs only after onCreate returns, so by
        // then the views are already styled.
        countDownStart2();

        get_set_pos2();

        // pref still points at "mypref" from the earlier reads, so these calls read the same keys
        // as slot 1 without getting the file again.
        txt_color = pref.getInt("alarm_textColor", 0xff212121);
        time_txt2.setTextColor(txt_color);
        txt_event_name2.setTextColor(txt_color);
        ////////size
        txt_size = pref.getInt("alarm_textSize", 20);
        time_txt2.setTextSize(txt_size);

        //bgcolor
        txt_bgcolor = pref.getInt("alarm_textbgColor", 0xff64ffda);
        layou_txt_time2.setBackgroundColor(txt_bgcolor);
        ///txt margin
        txt_margin = pref.getInt("alarm_textMargin", 60);
        layou_txt_time2.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);
        //drawable
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
        layou_txt_time2.setBackgroundDrawable(gd);
        ///txtround
        pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        txt_round = pref.getInt("alarm_textRound", 10);
        gd.setCornerRadius(txt_round);


        gestureDetector2 = new GestureDetector(this, new SingleTapConfirm());
        //Drag and move floating view using user's touch action.
        mFloatingView2.findViewById(R.id.root_containe2).setOnTouchListener(new View.OnTouchListener() {
            private int initialX2;
            private int initialY2;
            private float initialTouchX2;
            private float initialTouchY2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A confirmed tap on any slot opens the same settings screen.
                if (gestureDetector2.onTouchEvent(event)) {

                    Intent open_settings_2 = new Intent(getApplicationContext(), Alarm_Display_Setting_Activity.class);
                    open_settings_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(open_settings_2);


                    return true;
                } else {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //remember the initial position.
                            initialX2 = params2.x;
                            initialY2 = params2.y;

                            //get the touch location
                            initialTouchX2 = event.getRawX();
                            initialTouchY2 = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            //Calculate the X and Y coordinates of the view.
                            params2.x = initialX2 + (int) (event.getRawX() - initialTouchX2);
                            params2.y = initialY2 + (int) (event.getRawY() - initialTouchY2);


                            mWindowManager2.updateViewLayout(mFloatingView2, params2);
                            return true;
                    }


                    return true;
                }
            }
        });


    }


    /**
     * Builds slot 3's overlay. Here the event name is set before the window is added, and
     * get_set_pos3 restyles slots 1 and 2 as well, so clock1 and clock2 must have run first.
     */
    public void clock3() {
        //Inflate the floating view layout we created
        mFloatingView3 = LayoutInflater.from(this).inflate(R.layout.floating_clock_widge_03, null);
        WindowManager.LayoutParams params3 = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        //Specify the view position
        params3.gravity = Gravity.TOP | Gravity.LEFT;
        //Initially view will be added to bound the left corner of the screen, so we can specify the x and y position of the view as below.
        params3.x = 0;
        params3.y = 100;


        time_txt3 = mFloatingView3.findViewById(R.id.floating_time_txt3);
        cancel_clk_03 = mFloatingView3.findViewById(R.id.cancel_clk_03);
        layou_txt_time3 = mFloatingView3.findViewById(R.id.floating_layou_txt_time3);


        txt_event_name3 = mFloatingView3.findViewById(R.id.txt_event_name3);
        txt_event_name3.setText(event_name3);

        //Add the view to the window.
        mWindowManager3 = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            mWindowManager3.addView(mFloatingView3, params3);
        } catch (WindowManager.BadTokenException e) {

        }

        mFloatingView3.findViewById(R.id.cancel_clk_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "cancel", Toast.LENGTH_SHORT).show();


                if (mWindowManager3 != null) {
                    mWindowManager3.removeView(mFloatingView3);
                    mFloatingView3 = null;
                    handler3.removeCallbacksAndMessages(null);
                }

            }
        });

        // Queued after addView, like the other slots; the first tick runs once onCreate has
        // finished.
        countDownStart3();

        get_set_pos3();


        pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        check_digi_ana3 = pref.getString("check_digi_ana3", "");
        Log.d("check_digi_ana3", "" + check_digi_ana3);
        txt_color = pref.getInt("alarm_textColor", 0xff212121);
        time_txt3.setTextColor(txt_color);

        txt_event_name3.setTextColor(txt_color);
        ////////size
        txt_size = pref.getInt("alarm_textSize", 20);
        time_txt3.setTextSize(txt_size);

        //bgcolor
        txt_bgcolor = pref.getInt("alarm_textbgColor", 0xff64ffda);
        layou_txt_time3.setBackgroundColor(txt_bgcolor);
        ///txt margin
        txt_margin = pref.getInt("alarm_textMargin", 60);
        layou_txt_time3.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);
        //drawable
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
        layou_txt_time3.setBackgroundDrawable(gd);
        ///txtround
        pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        txt_round = pref.getInt("alarm_textRound", 10);
        gd.setCornerRadius(txt_round);


        gestureDetector3 = new GestureDetector(this, new SingleTapConfirm());
        //Drag and move floating view using user's touch action.
        mFloatingView3.findViewById(R.id.root_containe3).setOnTouchListener(new View.OnTouchListener() {
            private int initialX3;
            private int initialY3;
            private float initialTouchX3;
            private float initialTouchY3;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Slot 3's tap check works like the other slots' checks, using its own detector.
                if (gestureDetector3.onTouchEvent(event)) {
                    Intent open_settings_3 = new Intent(getApplicationContext(), Alarm_Display_Setting_Activity.class);
                    open_settings_3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(open_settings_3);


                    return true;
                } else {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //remember the initial position.
                            initialX3 = params3.x;
                            initialY3 = params3.y;

                            //get the touch location
                            initialTouchX3 = event.getRawX();
                            initialTouchY3 = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            //Calculate the X and Y coordinates of the view.
                            params3.x = initialX3 + (int) (event.getRawX() - initialTouchX3);
                            params3.y = initialY3 + (int) (event.getRawY() - initialTouchY3);

                            try {


                                // Any failure from the layout update, such as after cancel removed
                                // this view, is printed, and the move event is still consumed.
                                mWindowManager3.updateViewLayout(mFloatingView3, params3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                    }

                    return true;
                }
            }
        });


    }


    /**
     * Maps the stored index to a font file under assets/font and applies it to time_txt. An index
     * outside 0 to 20 matches no case and leaves the current font as it is; createFromAsset throws
     * when the file is absent, and nothing here catches that.
     */
    public void get_set_pos1() {


        pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        get_pos = pref.getInt("textTypefacepos", 20);

        // Each matching case loads a new Typeface from assets on every call and also keeps it in
        // face.
        switch (get_pos) {

            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                time_txt.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                time_txt.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                time_txt.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                time_txt.setTypeface(face);
                break;

            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                time_txt.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                time_txt.setTypeface(face);
                break;

            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                time_txt.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                time_txt.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                time_txt.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                time_txt.setTypeface(face);
                break;

            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                time_txt.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                time_txt.setTypeface(face);
                break;

            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                time_txt.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                time_txt.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                time_txt.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                time_txt.setTypeface(face);
                break;

            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                time_txt.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                time_txt.setTypeface(face);
                break;

            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                time_txt.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                time_txt.setTypeface(face);
                break;
            // 20 is also the default when no index is stored, so an unset preference still loads
            // this asset rather than the system font.
            case 20:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/defult.TTF");
                time_txt.setTypeface(face);
                break;
        }
    }


    /**
     * Same index-to-font mapping as get_set_pos1, applied to both time_txt and time_txt2, so with
     * two or more slots slot 1's font is set twice. It needs time_txt to have been assigned by
     * clock1.
     */
    public void get_set_pos2() {


        pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        get_pos = pref.getInt("textTypefacepos", 20);

        switch (get_pos) {

            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;

            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;

            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;


            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                break;

            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;

            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;

            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                break;

            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;

            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);

                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                break;

            // As in get_set_pos1, this case also serves as the result when no index is stored.
            case 20:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/defult.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                break;
        }
    }


    /**
     * Same mapping applied to all three countdown texts; it relies on clock1 and clock2 having
     * assigned time_txt and time_txt2, which onCreate's call order ensures.
     */
    public void get_set_pos3() {

        pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        get_pos = pref.getInt("textTypefacepos", 20);
        // Values outside 0 to 20 match no case here either, leaving all three fonts unchanged.
        switch (get_pos) {
            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;

            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;

            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;

            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;

            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;

            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;

            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;

            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
            case 20:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/defult.TTF");
                time_txt.setTypeface(face);
                time_txt2.setTypeface(face);
                time_txt3.setTypeface(face);
                break;
        }
    }


    /**
     * One detector per slot, each created in its clockN and read only by that slot's touch
     * listener; all three use SingleTapConfirm.
     */
    private GestureDetector gestureDetector;
    private GestureDetector gestureDetector2;
    private GestureDetector gestureDetector3;

    /**
     * Gesture listener whose only override reports a completed single tap as handled; every other
     * callback keeps the SimpleOnGestureListener default of false, which is what sends presses and
     * moves on to the drag code.
     */
    private class SingleTapConfirm
            extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }
}
