/*
 * Shows a draggable countdown timer in a system overlay window that stays above other apps, styled
 * from the "mypref_timer" preferences. onCreate inflates the view, adds it to the WindowManager,
 * applies size, padding, colours, corner radius and typeface, shows the starting value, and
 * installs one touch listener. A tap starts or cancels a CountDownTimer whose length comes from
 * the "show_Time" preference, a drag moves the window, and a long press hides it. The flag field,
 * countDownTimer, totalTimeCountInMilliseconds and timeBlinkInMilliseconds are shared between the
 * touch listener, the setTimer* methods, startTimer and onDestroy.
 */
package com.velvetix.floatingclock.ts.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvetix.floatingclock.ts.R;
import com.velvetix.floatingclock.ts.Receiver.Floating_clock_Receiver;

/**
 * A started service only; onBind returns null, so clients cannot bind to it.
 */
public class Floating_Timer_Service extends Service {

    private WindowManager mWindowManager;

    Context context;
    String hour;
    Floating_clock_Receiver receiver;
    /**
     * True while a countdown is running; the tap handler reads it to choose start or cancel, and
     * onFinish resets it.
     */
    boolean flag= false;

    public static final String CHANNEL_ID = "ForegroundServiceChannel";

    String set_Time;

    private View mFloatingView;
    Handler h;


    TextView timer_txt;

    RelativeLayout layou_txt_timer;
    GradientDrawable gd;

    /**
     * Toggled on every tick inside the blink window, so visibility alternates with each 50 ms
     * tick.
     */
    private boolean blink;
    SharedPreferences prefs;

    int txt_size, txt_color, timer_sec, txt_bgcolor, txt_round;
    int txt_margin;
    int get_pos, get_posofDate;
    int time, timer_hour, timer_minute;

    /**
     * Countdown length prepared by one of the setTimer* methods and read by startTimer; it stays 0
     * until a tap has matched a mode.
     */
    long totalTimeCountInMilliseconds, totalTimeCountInMinute;

    long timeBlinkInMilliseconds;
    public CountDownTimer countDownTimer;
    Typeface face;
    private GestureDetector gestureDetector;
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        new IntentFilter().addAction(Intent.ACTION_BATTERY_CHANGED);
        Log.d("service", "service");
        Toast.makeText(getApplicationContext(), "sevice call", Toast.LENGTH_SHORT).show();

        //Inflate the floating view layout we created
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_timer_widge, null);



        //Layout parameters of the overlay window
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        //Specify the view position
        params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
        // The touch listener changes params.x and params.y while dragging, so these are only the
        // starting offsets in pixels from the top-left corner.
        params.x = 0;
        params.y = 100;

        timer_txt = mFloatingView.findViewById(R.id.floating_timer_txt);
        layou_txt_timer = mFloatingView.findViewById(R.id.floating_layou_txt_timer);


        //Add the view to the window
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            // If the overlay cannot be attached, the failure is swallowed and the service
            // continues with a detached view; onDestroy checks the window token for this case.
            mWindowManager.addView(mFloatingView, params);
        } catch (WindowManager.BadTokenException e) {
        }


        prefs = getSharedPreferences("mypref_timer", MODE_PRIVATE);
        txt_size = prefs.getInt("textSize_timer", 50);
        // setTextSize with one argument reads the value as scaled pixels (sp), so the default 50
        // is 50sp.
        timer_txt.setTextSize(txt_size);
        txt_margin = prefs.getInt("textMargin_timer", 60);
        // One margin value pads all four sides of the container, so the default 60 adds 60 px
        // around the text.
        layou_txt_timer.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);

        txt_color = prefs.getInt("textColor_timer", -14606047);
        timer_txt.setTextColor(txt_color);

        txt_bgcolor = prefs.getInt("textbgColor_timer", -10158118);
        // Passing the same colour at both ends of the gradient gives a solid fill; the drawable is
        // kept in gd so the corner radius can be set after it.
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
        layou_txt_timer.setBackgroundDrawable(gd);

        txt_round = prefs.getInt("textRound_timer", 10);
        gd.setCornerRadius(txt_round);

        // Must run after timer_txt is looked up, because it sets the typeface directly on that
        // view.
        get_set_pos();

        prefs = getSharedPreferences("mypref_timer", MODE_PRIVATE);
        time = prefs.getInt("time", 0);
        prefs = getSharedPreferences("mypref_timer", MODE_PRIVATE);
        // With the default "00:00" none of the branches below match, so the text stays as the
        // layout defines it until the first tick.
        set_Time = prefs.getString("set_time", "00:00");

        // The initial text only reflects "set_time" and "time". For example, "timer_minute" with
        // time 5 shows "5:00", while the countdown length comes from other keys when a tap
        // arrives.
        if (set_Time.equals("timer_hour")) {
            timer_txt.setText(time + ":" + "00" + ":" + "00");
        } else if (set_Time.equals("timer_minute")) {
            timer_txt.setText(time + ":" + "00");
        } else if (set_Time.equals("timer_sec")) {
            timer_txt.setText(time+"sec");
        }

        // Tap starts or stops the countdown, dragging moves the overlay
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());
        View someView = mFloatingView.findViewById(R.id.root_containe);
        // The listener captures the final params object and mutates it, so every drag updates the
        // same LayoutParams that addView used.
        someView.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            public boolean onTouch(View v, MotionEvent event)
            {
                // This returns true for the up event of a single tap, because
                // SingleTapConfirm.onSingleTapUp returns true. Every other event falls through to
                // the drag handling below.
                if (gestureDetector.onTouchEvent(event))
                {
                    if(!flag)
                    {

                        Log.d("button:","on");
                        SharedPreferences timerPrefs=getSharedPreferences("mypref_timer", MODE_PRIVATE);
                        // "show_Time" decides which duration key is read; it defaults to
                        // "show_min", and an unmatched value keeps the previously computed length,
                        // which is 0 before any match.
                        hour=timerPrefs.getString("show_Time","show_min");
                        if(hour.equals("show_hour"))
                        {
                            setTimerhours();
                        }
                        else if(hour.equals("show_min"))
                        {
                            setTimermenute();

                        }
                        else if(hour.equals("show_sec"))
                        {
                            setTimerseconds();

                        }

                        // Each start builds a new CountDownTimer from the length just computed, so
                        // a stopped countdown restarts from the full duration instead of resuming.
                        startTimer();
                        flag=true;

                    }
                    else
                    {
                        Log.d("button:","off");
                        // This is reached only while flag is true, which is set only after
                        // startTimer has assigned countDownTimer.
                        countDownTimer.cancel();
                        flag=false;
                    }
                    Toast.makeText(context, "fcdvc", Toast.LENGTH_SHORT).show();
                    return true;
                }
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the window position and the finger's raw screen position at
                        // touch-down, because every move is computed relative to these values.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Adds the finger's raw displacement to the starting position. For
                        // example, starting at (0,100) with the touch at (200,300), moving the
                        // finger to (250,280) gives x=50 and y=80.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                return true;
            }
        });

    } // onCreate


    /**
     * Reads "timer_hour" and converts hours to milliseconds. For example, 2 hours gives
     * 2·60·1000·60 = 7,200,000 ms, and the text blinks during the last 30 seconds.
     */
    private void setTimerhours() {

        SharedPreferences timerPrefs = getSharedPreferences("mypref_timer", MODE_PRIVATE);
        timer_hour = timerPrefs.getInt("timer_hour", 0);
        totalTimeCountInMilliseconds =  timer_hour * 60 * 1000 *60;
        Log.d("timer_minute", timer_hour + "");
        timeBlinkInMilliseconds =  30 * 1000;

    }

    /**
     * Minute mode zeroes the hour and second fields and converts "timer_minute" to milliseconds; 5
     * minutes gives 300,000 ms, with a 30-second blink window.
     */
    private void setTimermenute() {

        SharedPreferences timerPrefs = getSharedPreferences("mypref_timer", MODE_PRIVATE);

        timer_minute = timerPrefs.getInt("timer_minute", 0);
        timer_hour=0;
        timer_sec=0;
        totalTimeCountInMilliseconds =  timer_minute * 60 * 1000 ;
        totalTimeCountInMinute =  timer_sec * 1000;
        Log.d("timer_minute", timer_minute + "");
        timeBlinkInMilliseconds =  30 * 1000;

    }

    /**
     * Second mode uses a shorter 10-second blink window; 45 seconds gives a 45,000 ms countdown.
     */
    private void setTimerseconds() {
        SharedPreferences timerPrefs = getSharedPreferences("mypref_timer", MODE_PRIVATE);
        timer_sec = timerPrefs.getInt("timer_sec", 0);
        timer_minute=0;
        timer_hour=0;
        totalTimeCountInMilliseconds =  1000 * timer_sec;
        Log.d("timer_sec", timer_sec + "");
        timeBlinkInMilliseconds = 10 * 1000;

    }

    private void startTimer() {

        // A 50 ms tick interval refreshes the display often enough to show hundredths of a second.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 50) {

            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into hours, minutes, seconds and hundredths.
                // For example, 3,723,450 ms gives 3723 s, 62 min and 1 h, shown as "1:02:03:45".
                long totalSeconds = millisUntilFinished / 1000;
                long totalMinutes = totalSeconds / 60;
                long totalHours = totalMinutes / 60;

                long hours = totalHours;
                long minutes = totalMinutes % 60;
                long seconds = totalSeconds % 60;
                // Hundredths of a second, 0 to 99.
                long Hundreds = (millisUntilFinished / 10) % 100;

                // Blink the text during the last seconds of the countdown
                if (millisUntilFinished < timeBlinkInMilliseconds) {

                    // The style is re-applied on every tick inside the window, and visibility then
                    // flips on each tick, which produces the blinking.
                    timer_txt.setTextAppearance(getApplicationContext(), R.style.blinkText);
                    if (blink) {
                        timer_txt.setVisibility(View.VISIBLE);
                    } else {
                        timer_txt.setVisibility(View.INVISIBLE);
                    }
                    blink = !blink;
                }

                Log.d("check",prefs.getBoolean("timer_check_ms", true)+"");
                String minutesText = minutes < 10 ? "0" + minutes : "" + minutes;
                String secondsText = seconds < 10 ? "0" + seconds : "" + seconds;
                // Hundredths are shown unless "timer_check_ms" is stored as false, because the
                // default is true; hours are never zero-padded.
                if(prefs.getBoolean("timer_check_ms", true))
                {
                    String hundredsText = Hundreds < 10 ? "0" + Hundreds : "" + Hundreds;
                    timer_txt.setText(hours + ":" + minutesText + ":" + secondsText + ":" + hundredsText);
                }
                else
                {
                    timer_txt.setText(hours + ":" + minutesText + ":" + secondsText);
                }

            }

            public void onFinish() {
                // The countdown is over, so the next tap starts a new one; the text may have been
                // left hidden by the blinking.
                flag = false;
                timer_txt.setVisibility(View.VISIBLE);
            }

        }.start();
    }

    /**
     * Maps the stored typeface index, default 13, to a font file in assets/font and applies it to
     * the timer text. An index outside 0–19 matches no case and leaves the layout's typeface in
     * place.
     */
    public void get_set_pos() {
        SharedPreferences timerPrefs = getSharedPreferences("mypref_timer", MODE_PRIVATE);
        get_pos = timerPrefs.getInt("textTypefacepos_timer", 13);
        switch (get_pos) {
            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                timer_txt.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                timer_txt.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                timer_txt.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                timer_txt.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                timer_txt.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                timer_txt.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                timer_txt.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                timer_txt.setTypeface(face);
                break;

            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                timer_txt.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                timer_txt.setTypeface(face);
                break;

            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                timer_txt.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                timer_txt.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                timer_txt.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                timer_txt.setTypeface(face);
                break;

            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                timer_txt.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                timer_txt.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                timer_txt.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                timer_txt.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                timer_txt.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                timer_txt.setTypeface(face);
                break;
        }
    }

    /**
     * Detect if the floating view is collapsed or expanded.
     *
     * @return true if the floating view is collapsed.
     */
    private boolean isViewCollapsed() {
        // Looks up R.id.collapse_view inside the inflated overlay, so that id must exist in the
        // layout whenever mFloatingView is non-null.
        return mFloatingView == null || mFloatingView.findViewById(R.id.collapse_view).getVisibility() == View.VISIBLE;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("checkData", "Stop");
        // A running countdown would otherwise keep ticking after the service is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            // The window token is non-null only while the view is attached, which skips removal
            // when addView failed during onCreate.
            if (mFloatingView.getWindowToken() != null) {
                mWindowManager.removeView(mFloatingView);
            }
        } catch (IllegalArgumentException e) {
            Log.e("Tag", "view not found");
        }

    }




    /**
     * Reports taps as handled so the touch listener treats them as start or stop, and uses long
     * presses to hide the overlay.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public void onLongPress(MotionEvent e) {
            onLongClick();
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return true;
        }
    }
    private void onLongClick(){
        // The view becomes GONE but stays attached to the window manager, and nothing in this
        // class makes it visible again; onDestroy still removes it.
        mFloatingView.setVisibility(View.GONE);
    }

}
