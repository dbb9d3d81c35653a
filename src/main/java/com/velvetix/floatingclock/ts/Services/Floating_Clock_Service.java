/*
 * Shows a draggable clock as an overlay window above other apps and styles it from saved settings.
 * onCreate posts a notification, inflates the widget layout and attaches it at the top-left
 * through the window manager. It then reads colour, size, padding, corner radius, font, time zone
 * and display toggles, mostly from the "mypref" preferences, and applies them to the time, date,
 * battery and weather views. Weather runs as a chain: getLocationData takes the last known
 * location, a worker thread geocodes it to a locality, and weatherDetail asks OpenWeatherMap for
 * that city and writes the maximum temperature into the weather text. One touch listener on the
 * root container tells single taps from drags. A tap runs the action saved under "posofclick", and
 * a drag moves the window by rewriting the layout params that were passed to addView.
 */
package com.velvetix.floatingclock.ts.Services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.icu.util.TimeZone;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.velvetix.floatingclock.ts.Clock_Display_Setting_Activity;
import com.velvetix.floatingclock.ts.Interface.DatatransferInterface;
import com.velvetix.floatingclock.ts.MainActivity;
import com.velvetix.floatingclock.ts.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import java.util.List;
import java.util.Locale;

/**
 * Works only as a started service, since onBind returns null. The views, the shared layout params
 * and the style values read in onCreate stay in fields so the touch handler and the preference
 * readers can reach them later.
 */
public class Floating_Clock_Service extends Service implements DatatransferInterface {
    private WindowManager mWindowManager;
    private View mFloatingView;
    ImageButton cancel_btn;
    /**
     * Both are TextClock views, so they update themselves; the code here only sets their patterns,
     * time zone, typeface and visibility.
     */
    TextClock time_txt,date_txt ;
    TextView battery_txt, weathet_txt;
    Typeface face;
    /**
     * Battery level text, read once in onCreate from the "MY_PREFS_NAME" file rather than
     * "mypref", so it does not change while the service runs.
     */
    String getLevel;
    String city;
    int get_pos, get_posofDate,get_posofClick;
    /**
     * Cached copies of the toggle preferences. getHour24switch and getSecondSwitch each read the
     * other's field, so the value one of them sees depends on which ran first.
     */
    boolean hour24switchOnOff, secondswitchOnOff, dateswitchOnOff, monthswitchOnOff, batteryswitchOnOff, weatherOnOF;
    RelativeLayout layou_txt_time;
    /**
     * Style values read in onCreate; txt_bgcolor and txt_round are reused by the tap handler when
     * it restores the saved background.
     */
    int txt_bgcolor,txt_color,txt_margin,txt_size,txt_round;
    /**
     * Rounded background of the text layout. It must stay a GradientDrawable, because the tap
     * handler casts the current background to that type.
     */
    GradientDrawable gd;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start and stop
        // requests.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before createNotification, which builds its notification from this field.
        context = this;
        Log.d("service","service");
        createNotification();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        //Inflate the floating view layout we created
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_clock_widge, null);
        //Add the view to the window.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        //Specify the view position
        params.gravity = Gravity.TOP | Gravity.LEFT;//Initially view will be added to top-left corner
        // With top-left gravity these are pixel offsets from that corner, so the clock starts
        // flush left and 100 px down. The overlay type draws over other apps, and
        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath.
        params.x = 0;
        params.y = 100;

        // The views are looked up before addView, so they exist even when attaching the window
        // fails.
        time_txt = mFloatingView.findViewById(R.id.floating_time_txt);
        weathet_txt = mFloatingView.findViewById(R.id.floating_weathet_txt);
        battery_txt = mFloatingView.findViewById(R.id.floating_battery_txt);
        date_txt = mFloatingView.findViewById(R.id.floating_date_txt);
        layou_txt_time = mFloatingView.findViewById(R.id.floating_layou_txt_time);
        cancel_btn = mFloatingView.findViewById(R.id.cancel_clk_01);

        // If the window cannot be added (no draw-over-other-apps permission), the user is told and
        // the service stops itself. The setup below still runs on a view that is not attached.
        try {
            mWindowManager.addView(mFloatingView, params);
        }catch (WindowManager.BadTokenException e){
            Toast.makeText(getApplicationContext(), "Allow display over other apps to show the clock", Toast.LENGTH_SHORT).show();
            stopSelf();
        }

        // Reads a different preferences file ("MY_PREFS_NAME") from the "mypref" file used by
        // every other setting here.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        getLevel = prefs.getString("getLevel", "");
        Log.d("getLevel",getLevel);


        // When a key is missing the literal default applies. The same colour goes to all four text
        // views.
        txt_color = getSharedPreferences("mypref", MODE_PRIVATE).getInt("textColor",-14606047);
        time_txt.setTextColor(txt_color);
        battery_txt.setTextColor(txt_color);
        date_txt.setTextColor(txt_color);
        weathet_txt.setTextColor(txt_color);

        txt_size = getSharedPreferences("mypref", MODE_PRIVATE).getInt("textSize",15);
        // Only the time and date get the saved size. TextView.setTextSize treats the number as sp,
        // so the default 15 means 15 sp; the battery and weather text keep their layout size.
        time_txt.setTextSize(txt_size);
        date_txt.setTextSize(txt_size);

        txt_bgcolor = getSharedPreferences("mypref", MODE_PRIVATE).getInt("textbgColor",-10158118);
        layou_txt_time.setBackgroundColor(txt_bgcolor);

        txt_margin = getSharedPreferences("mypref", MODE_PRIVATE).getInt("textMargin",50);
        // One value pads all four sides in pixels, default 50.
        layou_txt_time.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);

        // Both gradient stops use the same colour, so this is a flat fill. It replaces the plain
        // colour set just above so that the corners can be rounded.
        gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {txt_bgcolor, txt_bgcolor});
        // This drawable is what the tap handler later fetches with getBackground and recolours.
        layou_txt_time.setBackgroundDrawable(gd);

        txt_round = getSharedPreferences("mypref", MODE_PRIVATE).getInt("textRound",10);
        gd.setCornerRadius(txt_round);

        getTimeZone();
        get_set_pos();
        // Sets the date pattern even when the date is hidden; getDateSwitch repeats the call when
        // the date is shown.
        get_posofDate();
        // This runs before getSecondSwitch has loaded its flag, so it sees secondswitchOnOff as
        // false. getSecondSwitch then reads both flags and writes the final time pattern, so it
        // must stay after this call.
        getHour24switch();
        getSecondSwitch();
        getDateSwitch();
        getWeatherswitch();
        // Location and weather are fetched whatever the weather toggle says; the toggle only
        // controls whether the result is visible.
        getLocationData();
        getBatterySwitch();

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getSharedPreferences("mypref", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saves false under "serviseED" before stopping, so the stored flag matches the
                // service being off.
                editor.putBoolean("serviseED",false);
                editor.apply();

                // Stopping leads to onDestroy, which detaches the overlay window.
                stopService(new Intent(context, Floating_Clock_Service.class));
            }
        });
        // Taps are recognised through this detector inside the touch listener below.
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());


        //Drag and move floating view using user's touch action.
        mFloatingView.findViewById(R.id.root_containe).setOnTouchListener(new View.OnTouchListener() {
            // The window position and raw finger position are saved on ACTION_DOWN. Each move is
            // measured from these anchors, not from the previous move.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector returns true for the lifting event of a tap (see SingleTapConfirm).
                // Down and move events fall through to the drag code, and a finger that moves past
                // the touch slop is handled as a drag.
                if (gestureDetector.onTouchEvent(event)) {
                    Log.d("jmznx","lmnxk, m");
                    SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
                    // Read on every tap, so a new choice in the settings takes effect without
                    // restarting the service.
                    get_posofClick = prefs.getInt("posofclick",0);
                    Log.d("get_posofClick", String.valueOf(get_posofClick));

                    // 0 does nothing, 1 and 2 toggle a tint, 3 and 5 hide the clock, and 4 opens
                    // the settings screen; any other value does nothing.
                    switch (get_posofClick){
                        case 0:

                            break;
                        case 1:
                            // flag false means the saved background is showing. The current
                            // GradientDrawable is recoloured in place with the tint and keeps the
                            // saved radius.
                            if(flag == false) {
                                GradientDrawable bgShape = (GradientDrawable) layou_txt_time.getBackground();
                                bgShape.setColor(getResources().getColor(R.color.trans20));
                                bgShape.setCornerRadius(txt_round);
                                flag = true;

                            }else if(flag == true){
                                // Restoring builds a new flat drawable from the txt_bgcolor read
                                // in onCreate, while the radius is read again from preferences.
                                gd = new GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        new int[] {txt_bgcolor, txt_bgcolor});
                                layou_txt_time.setBackgroundDrawable(gd);
                                SharedPreferences sharedPreferences = getSharedPreferences("mypref", MODE_PRIVATE);
                                txt_round = sharedPreferences.getInt("textRound",10);
                                gd.setCornerRadius(txt_round);
                                Log.d("click", "of");
                                flag = false;
                            }
                            break;

                        case 2:
                            // Same toggle as case 1 with the trans50 colour. Both cases share
                            // flag, so switching between 1 and 2 continues the state the other one
                            // left.
                            if(flag == false) {
                                GradientDrawable bgShape = (GradientDrawable) layou_txt_time.getBackground();
                                bgShape.setColor(getResources().getColor(R.color.trans50));
                                bgShape.setCornerRadius(txt_round);
                                Log.d("click", "on");
                                flag = true;

                            }else if(flag == true){
                                gd = new GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        new int[] {txt_bgcolor, txt_bgcolor});
                                layou_txt_time.setBackgroundDrawable(gd);
                                SharedPreferences sharedPreferences = getSharedPreferences("mypref", MODE_PRIVATE);
                                txt_round = sharedPreferences.getInt("textRound",10);
                                gd.setCornerRadius(txt_round);
                                Log.d("click", "of");
                                flag = false;
                            }

                            break;
                        case 3:
                            // GONE also stops the clock from receiving touches, and nothing in
                            // this class makes it visible again.
                            mFloatingView.setVisibility(View.GONE);
                            break;
                        case 4:
                            Intent intent = new Intent(Floating_Clock_Service.this,Clock_Display_Setting_Activity.class);
                            // NEW_TASK is needed because the activity is started from a service
                            // context rather than from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            Log.d("dcdx","szs");
                            break;
                        case 5:
                            mFloatingView.setVisibility(View.GONE);
                            Log.d("dcdx","szs");
                            break;
                    }
                    // Consuming the tap here keeps the drag code below from seeing the same up
                    // event.
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //remember the initial position.
                        initialX = params.x;
                        initialY = params.y;
                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        // Returning true on ACTION_DOWN keeps the later move and up events coming
                        // to this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    // The new position is the saved start plus the finger's total travel. For
                    // example, start x 0, down at raw x 300 and the finger now at 350 gives x =
                    // 50; y is worked out the same way.
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);


                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                return true;
            }
        });
    }

    private boolean isViewCollapsed() {
        return mFloatingView == null || mFloatingView.findViewById(R.id.collapse_view).getVisibility() == View.VISIBLE;
    }
    /**
     * Set in onCreate; createNotification and the cancel button use it as their context.
     */
    Context context;
    /**
     * Posts a notification on channel "1" with id 0; tapping it opens the app's home screen. It
     * relies on the context field being set, so it is called only after onCreate assigns it.
     */
    public void createNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        String NOTIFICATION_CHANNEL_ID = "1";
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

        // Before Android 8.0 this priority decides how the notification is shown; from 8.0 the
        // channel importance below decides.
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setCategory(Notification.CATEGORY_EVENT);
        notificationBuilder.setContentTitle("eventTitle");
        notificationBuilder.setSmallIcon(R.drawable.splash_icon);
        // Tapping the notification opens the app and also removes it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            // Channels exist only from Android 8.0, and creating one whose id already exists does
            // not add a second channel.
            notificationManager.createNotificationChannel(notificationChannel);

        }

        // The fixed id 0 means each call replaces the earlier notification rather than adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Uses the default Service start behaviour; nothing in the start intent is read.
        return super.onStartCommand(intent, flags, startId);
    }

    /*  Detector for detecting the single tap gesture  */
    private GestureDetector gestureDetector;
    /**
     * true while a tint from tap action 1 or 2 is showing, false while the saved background is.
     */
    boolean flag = false;

    /*      Class extending SimpleOnGestureListener     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }

    }

    /**
     * Sets the time pattern from the "24hourOnOF" toggle. From Android 11 (R) it clears the
     * 12-hour pattern and sets the 24-hour one; TextClock falls back to the 24-hour pattern when
     * the 12-hour one is null, so that pattern is used in either system hour mode. Below R only
     * the 12-hour pattern is set.
     */
    public void getHour24switch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        hour24switchOnOff = prefs.getBoolean("24hourOnOF", false);
        if (hour24switchOnOff == true) {
            Log.d("24hourOnOF", "true "+hour24switchOnOff);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(secondswitchOnOff == true){
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm:ss");

                }else{
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm");
                }
            } else {
                if(secondswitchOnOff == true){
                    time_txt.setFormat12Hour("kk:mm:ss");
                }else{
                    time_txt.setFormat12Hour("kk:mm");
                }
            }

        } else {
            Log.d("24hourOnOF", "false "+hour24switchOnOff);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                time_txt.setFormat12Hour(null);
                // "hh:mm aa" is 12-hour time with an AM/PM marker, such as 01:05 PM, even though
                // it is stored as the 24-hour pattern.
                time_txt.setFormat24Hour("hh:mm aa");

            } else {
                time_txt.setFormat12Hour(null);
                time_txt.setFormat12Hour("hh:mm aa");
            }

        }
    }

    /**
     * Sets the final time pattern from both toggles, with the same version split as
     * getHour24switch. Because onCreate calls it second, its choice is the one shown. For example,
     * seconds on and 24-hour off gives "hh:mm:ss aa", shown as 01:05:09 PM.
     */
    public void getSecondSwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        secondswitchOnOff = prefs.getBoolean("secondswitchOnOff", false);

        if (secondswitchOnOff == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(hour24switchOnOff == true) {
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm:ss");
                }else{
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("hh:mm:ss aa");
                }
            }else{
                if(hour24switchOnOff == true) {
                    time_txt.setFormat12Hour("kk:mm:ss");
                }else{
                    time_txt.setFormat12Hour("hh:mm:ss aa");
                }
            }

        } else {
            Log.d("secondswitchOnOff", "false "+secondswitchOnOff);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(hour24switchOnOff == true) {
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm");
                }else{
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("hh:mm aa");
                }
            }else{
                if(hour24switchOnOff == true) {
                    time_txt.setFormat12Hour("kk:mm");
                }else{
                    time_txt.setFormat12Hour("hh:mm aa");
                }
            }
        }
    }

    /**
     * Shows or removes the date. Removal uses GONE, so the date also gives up its space in the
     * layout.
     */
    public void getDateSwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        dateswitchOnOff = prefs.getBoolean("dateswitchOnOff", false);
        if (dateswitchOnOff == true) {
            Log.d("dateswitchOnOff", "true "+dateswitchOnOff);
            date_txt.setVisibility(View.VISIBLE);
            get_posofDate();
        } else {
            Log.d("dateswitchOnOff", "false "+dateswitchOnOff);
            date_txt.setVisibility(View.GONE);

        }
    }
    /**
     * Maps "textDatepos" (default 1) to a date pattern: 1 puts the day before the month, 0 the
     * month before the day, and 2 to 5 add month or weekday names. Values outside 0 to 5 leave the
     * current pattern unchanged. The version split matches the time patterns.
     */
    public void get_posofDate() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        get_posofDate = prefs.getInt("textDatepos", 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            switch (get_posofDate) {
                case 0:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("MM/dd/yyyy");
                    break;
                case 1:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("dd/MM/yyyy");
                    break;
                case 2:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("MMMM d,yyyy");
                    break;

                case 3:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("d MMMM,yyyy");
                    break;
                case 4:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("M.d EEE yyyy");
                    break;
                case 5:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("EEE d.M,yyyy");
                    break;
            }
        }else{
            switch (get_posofDate) {
                case 0:
                    date_txt.setFormat12Hour("MM/dd/yyyy");
                    break;
                case 1:
                    date_txt.setFormat12Hour("dd/MM/yyyy");
                    break;
                case 2:
                    date_txt.setFormat12Hour("MMMM d,yyyy");
                    break;

                case 3:
                    date_txt.setFormat12Hour("d MMMM,yyyy");
                    break;
                case 4:
                    date_txt.setFormat12Hour("M.d EEE yyyy");
                    break;
                case 5:
                    date_txt.setFormat12Hour("EEE d.M,yyyy");
                    break;
            }
        }
    }

    /**
     * Makes the date visible only when both the month and date toggles are on; with the month
     * toggle off it changes nothing on screen. onCreate does not call it.
     */
    public void getMonthSwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        monthswitchOnOff = prefs.getBoolean("monthswitchOnOff", false);
        if (monthswitchOnOff == true) {
            if (dateswitchOnOff == true) {
                date_txt.setVisibility(View.VISIBLE);
            }
            Log.d("monthswitchOnOff", "true "+monthswitchOnOff);

        } else {
            Log.d("monthswitchOnOff", "false "+monthswitchOnOff);
        }

    }
    public void getBatterySwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        batteryswitchOnOff = prefs.getBoolean("batteryswitchOnOff", false);
        if (batteryswitchOnOff == true) {
            battery_txt.setVisibility(View.VISIBLE);
            // Appends a percent sign to the level read in onCreate.
            battery_txt.setText(getLevel+"%");
            Log.d("batteryswitchOnOff", "true "+batteryswitchOnOff);
        } else {
            battery_txt.setVisibility(View.GONE);
            Log.d("batteryswitchOnOff", "false "+batteryswitchOnOff);
        }
    }
    /**
     * Only changes visibility; weatherDetail fills in the text.
     */
    public void getWeatherswitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        weatherOnOF = prefs.getBoolean("weatherOnOF", false);

        if (weatherOnOF == true) {
            Log.d("24hourOnOF", "true "+weatherOnOF);
            weathet_txt.setVisibility(View.VISIBLE);

        } else {
            Log.d("24hourOnOF", "false "+weatherOnOF);
            weathet_txt.setVisibility(View.GONE);

        }
    }
    /**
     * It returns silently when neither location permission is granted, so the weather text stays
     * empty. getLastLocation can yield null, and then nothing happens. The geocoder lookup can
     * block on the network, so it runs on its own thread; an error toast is posted back to the
     * main thread.
     */
    private void getLocationData() {

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());

        // Either permission is enough; the last location is requested only when at least one is
        // granted.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                // Task listeners run on the main thread by default, which is why the geocoding is
                // moved to its own thread.
                Task<Location> location = task.addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(final Location location) {
                        final Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                        if (location != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Asks for at most one address for the coordinates.
                                        List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                                        // An empty address list throws here, and the catch below
                                        // shows the message as a toast.
                                        String stateName = addressList.get(0).getLocality();
                                        city = stateName;
                                        // weatherDetail is called on this worker thread, not on
                                        // the main thread.
                                        weatherDetail(city);
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                        // A toast needs a thread with a Looper, so the error is
                                        // posted to the main looper.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(),"service:"+e.getMessage(),Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }

                    }
                });
            }
        });
    }
    /**
     * Requests current weather for a city name and writes the maximum temperature plus a degree
     * sign into the weather text. "posofclick2" picks the units: 0 gives metric with its matching
     * sign, 1 gives imperial with its sign, and any other value sets no units and adds no sign.
     */
    public void weatherDetail(String city){

        // The API key comes from a string resource.
        OpenWeatherMapHelper helper = new OpenWeatherMapHelper(getString(R.string.OPEN_WEATHER_MAP_API_KEY));



        String tempreture = "metric";
        String unitSymbol = "";


        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        int get_posofClick2 = prefs.getInt("posofclick2", 0);
        Log.d("get_posofClick2", String.valueOf(get_posofClick2));

        switch (get_posofClick2) {

            case 0:
                String unicode0 = "\u2103";
                tempreture = "metric";
                helper.setUnits(tempreture);
                unitSymbol = unicode0;
                break;
            case 1:
                String unicode1 = "\u2109";
                tempreture = "imperial";
                helper.setUnits(tempreture);
                unitSymbol = unicode1;
                break;
        }

        // Copied into a final local so the anonymous callback below can capture it.
        final String finalUnicode = unitSymbol;

        helper.setLanguage("en");
        helper.getCurrentWeatherByCityName(city, new CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                String lat = String.valueOf(currentWeather.getCoord().getLat());
                String lon = String.valueOf(currentWeather.getCoord().getLon());
                // Reads the first weather entry; its description is only logged.
                String status = currentWeather.getWeather().get(0).getDescription();
                String temp = String.valueOf(currentWeather.getMain().getTempMax());
                String speed = String.valueOf(currentWeather.getWind().getSpeed());
                String name = currentWeather.getName();
                String country = currentWeather.getSys().getCountry();
                // For example, a maximum of 21.5 with metric units shows as 21.5 followed by the
                // degree sign.
                weathet_txt.setText(String.valueOf(currentWeather.getMain().getTempMax()+finalUnicode));
                // Logged only; the coordinates, wind, humidity and icon are not shown on screen.
                Log.v("weateherDetail",
                        "Coordinates: " + lat + ", " + lon + "\n"
                                + "Weather Description: " + status + "\n"
                                + "Temperature: " + temp + "" + "" + "\n"
                                + "Wind Speed: " + speed + "\n"
                                + "City, Country: " + name + ", " + country
                                + "\npressur: " + currentWeather.getMain().getHumidity()
                                + "\ncould" + currentWeather.getWeather().get(0).getIcon());



            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed request is only logged, so the weather text keeps whatever it showed
                // before.
                Log.v("weateherDetail", "" + throwable.getMessage());
            }
        });



    }
    /**
     * From Android 7.0 (N) the time view uses the saved "timeZone" ID and falls back to the
     * device's default zone ID; below N it keeps its own default. Only the time view gets this
     * zone.
     */
    private void getTimeZone() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            String defaultTimeZone = android.icu.util.TimeZone.getDefault().getID();

            SharedPreferences getTime = getSharedPreferences("mypref", MODE_PRIVATE);
            String zone = getTime.getString("timeZone",defaultTimeZone);
            time_txt.setTimeZone(zone);
        }
    }

    /**
     * Maps "textTypefacepos" (default 20) to one of 21 font files under assets/font and applies it
     * to the time, battery and date text. Values outside 0 to 20 leave the typefaces as they are,
     * and the weather text keeps its layout typeface. createFromAsset throws when the named file
     * is missing.
     */
    public void get_set_pos() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        get_pos = prefs.getInt("textTypefacepos", 20);

        switch (get_pos) {
            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;

            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                break;

            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;

            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;

            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                break;

            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);

                break;
            case 20:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/defult.TTF");

                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                break;

        }
    }
  @Override
    public void onSetValues(int valoesd) {

    }
    @Override
    public void onSetValues1(int valoesop) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("checkData", "destroy_service");
        try {
            // A window token exists only while the view is attached, so a view that was never
            // added is left alone; an attached one is removed from the window manager.
            if (mFloatingView.getWindowToken() != null) {
                mWindowManager.removeView(mFloatingView);
            }
        }catch (IllegalArgumentException e){
            // removeView throws this when the view is not attached; it is only logged.
            Log.e("Tag","view not found");
        }

    }

    @Override
    public void onSetValuesClick(int value) {

    }

    @Override
    public void onSetValuesClick2(int value) {

    }

    public void get_posofClick(){
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        get_posofClick = prefs.getInt("posofclick", 0);
        Log.d("get_posofClick", String.valueOf(get_posofClick));
        switch (get_posofDate) {
            case 0:
                layou_txt_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Floating_Clock_Service.this, Clock_Display_Setting_Activity.class);

                    }
                });
                Log.d("case", "0");
                break;
            case 1:
                Log.d("case", "1");
                layou_txt_time.setBackgroundResource(R.color.trans20);
                break;
            case 2:
                Log.d("case", "2");
                layou_txt_time.setBackgroundResource(R.color.trans50);
                break;
            case 3:
                Log.d("case", "3");
                break;
            case 4:
                Log.d("case", "4");
                break;
            case 5:
                Log.d("case", "5");
                break;
            case 6:
                Log.d("case", "6");
                break;
        }
    }
}
