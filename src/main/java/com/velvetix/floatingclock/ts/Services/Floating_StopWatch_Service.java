/*
 * Shows a draggable overlay stopwatch. onCreate inflates a layout, adds it to the window manager
 * as an application overlay, styles the text from "mypref_stopwatch" and attaches a touch
 * listener. A single tap alternates start_btn and stop_btn, which post or cancel a self-reposting
 * runnable that redraws the elapsed time. A double tap zeroes the counters, a long press saves the
 * "off" state and stops the service, and dragging moves the window. Elapsed time is TimeBuff
 * (finished runs) plus MillisecondTime (the current run since StartTime), all measured with
 * uptimeMillis. onDestroy cancels the runnable and detaches the view if it is attached.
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
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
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
import com.velvetix.floatingclock.ts.StopWatch_Home_Activity;

public class Floating_StopWatch_Service extends Service {
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    private View mFloatingView;
    TextView stopwatch_txt;
    /**
     * StartTime is the uptimeMillis at which the current run began, MillisecondTime that run's
     * length at the last tick, TimeBuff the total of earlier runs and UpdateTime their sum; as
     * fields they all begin at 0.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    Handler handler;
    /**
     * Display parts derived from UpdateTime on each tick; Seconds is reduced to 0–59 and Minutes
     * is not capped.
     */
    int Seconds, Minutes, MilliSeconds;
    SharedPreferences prefs;
    private WindowManager mWindowManager;
    int get_posofDate, txt_color, get_pos, txt_size, txt_margin, txt_round,txt_bgcolor;
    RelativeLayout layou_txt_stopwatch;
    private GestureDetector gestureDetector;
    GradientDrawable gd;
    Typeface face;
    /**
     * True while the runnable is scheduled; the tap handler flips it so start_btn and stop_btn
     * always alternate.
     */
    boolean flag = false;
    Context context;
    Floating_clock_Receiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        new IntentFilter().addAction(Intent.ACTION_BATTERY_CHANGED);
        Log.d("service", "service");
        Toast.makeText(getApplicationContext(), "sevice call", Toast.LENGTH_SHORT).show();
        //Inflate the floating view layout we created
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_stopwatch_widge, null);
        // A wrap-content window that never takes key focus, so keyboard input stays with the app
        // underneath; TRANSLUCENT lets the area outside the rounded background show through.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        //Specify the view position
        params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
        // x and y are offsets from the top-left gravity; the drag handler later rewrites these
        // same fields.
        params.x = 0;
        params.y = 100;

        //Add the view to the window
        stopwatch_txt = mFloatingView.findViewById(R.id.floating_stopwatch_txt);
        layou_txt_stopwatch = mFloatingView.findViewById(R.id.floating_layou_txt_stopwatch);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A BadTokenException (no draw-over-other-apps permission) leaves the view unattached; the
        // user is told and the service stops itself. onDestroy checks the window token for that case.
        try {
            mWindowManager.addView(mFloatingView, params);
        } catch (WindowManager.BadTokenException e) {
            Toast.makeText(getApplicationContext(), "Allow display over other apps to show the stopwatch", Toast.LENGTH_SHORT).show();
            // stopSelf only requests the stop, so the rest of onCreate still runs and styles the
            // unattached view.
            stopSelf();
        }
        //The root element of the collapsed view layout
        mFloatingView.findViewById(R.id.collapse_view);
        // Kept as a field because the runnable re-reads "timer_check_ms" on every tick, so
        // toggling it applies without restarting the service.
        prefs = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);


        //for text size
        txt_size = prefs.getInt("textSize_stopwatch", 50);
        // The single-argument setTextSize treats the value as scaled pixels (sp).
        stopwatch_txt.setTextSize(txt_size);
        //till here


        //for text margin
        txt_margin = prefs.getInt("textMargin_stopwatch", 60);
        // The same pixel padding goes on all four sides, which sets the gap between the text and
        // the background's edge.
        layou_txt_stopwatch.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);
        //till here


        //for text color
        txt_color = prefs.getInt("textColor_stopwatch", -14606047);
        // Colours are stored as packed ARGB ints, the form setTextColor and GradientDrawable take
        // directly.
        stopwatch_txt.setTextColor(txt_color);
        //till here


        //for text background
        txt_bgcolor = prefs.getInt("textbgColor_stopwatch", -10158118);
        // Both gradient stops use the same colour, giving a solid fill; a GradientDrawable is used
        // so a corner radius can be applied to it.
        gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{txt_bgcolor, txt_bgcolor});
        layou_txt_stopwatch.setBackgroundDrawable(gd);
        //till here

        //for text corner
        txt_round = prefs.getInt("textRound_stopwatch", 10);
        // gd is the same object already set as background, so the radius takes effect on the shown
        // view without setting the background again.
        gd.setCornerRadius(txt_round);
        //till here


        //for typeface
        get_set_pos();
        //till convert to type Font..
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());

        // Created on the main thread in onCreate, so the runnable runs there too and may update
        // stopwatch_txt directly.
        handler = new Handler();

        //Drag and move floating view using user's touch action.
        mFloatingView.findViewById(R.id.root_containe).setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw finger position captured at ACTION_DOWN; each ACTION_MOVE
            // offsets from these, not from the previous move.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a single tap toggles the stopwatch between running and paused
                if (gestureDetector.onTouchEvent(event)) {

                    if (flag == false) {
                        Log.d("button:", "on");
                        start_btn();
                        flag = true;
                    } else if (flag == true) {
                        Log.d("button:", "off");
                        stop_btn();
                        flag = false;
                    }

                    Toast.makeText(context, "fcdvc", Toast.LENGTH_SHORT).show();

                    //showing toast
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
                        return true;
                    // Taps were already handled by the gesture detector above, so a plain release
                    // only needs to be consumed.
                    case MotionEvent.ACTION_UP:
                        return true;


                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                // Any other action, such as a cancel, is also consumed so the view keeps receiving
                // the gesture.
                return true;
            }
        });
    }

    public void start_btn() {
        // Only the new run's start is recorded; earlier runs already sit in TimeBuff, so resuming
        // after a pause continues from the paused total.
        StartTime = SystemClock.uptimeMillis();
        handler.postDelayed(runnable, 0);
    }

    public void stop_btn() {
        // Example: after 3000 ms running, TimeBuff becomes 3000; after a restart and another 2000
        // ms, UpdateTime reads 5000. A second stop in a row would add the same MillisecondTime
        // again, which flag prevents.
        TimeBuff += MillisecondTime;
        handler.removeCallbacks(runnable);
    }

    /**
     * Runs only while posted; start_btn posts it, and stop_btn, onDestroy and removeCallbacks in
     * general drop it.
     */
    public Runnable runnable = new Runnable() {

        public void run() {

            // Example: UpdateTime 125430 gives 125 s, then 2 min and 5 s with 430 ms, shown as
            // "2:05:430", or "2:05" with "timer_check_ms" off. %03d pads milliseconds to three
            // digits, so 7 ms shows "007" and 43 ms "043".
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            Seconds = (int) (UpdateTime / 1000);

            Minutes = Seconds / 60;

            Seconds = Seconds % 60;

            MilliSeconds = (int) (UpdateTime % 1000);
            // Read on each tick with a default of true, so milliseconds show unless the preference
            // was saved as false.
            if (prefs.getBoolean("timer_check_ms", true)) {
                stopwatch_txt.setText("" + Minutes + ":"
                        + String.format("%02d", Seconds) + ":"
                        + String.format("%03d", MilliSeconds));
            } else {
                stopwatch_txt.setText("" + Minutes + ":"
                        + String.format("%02d", Seconds));
            }


            // A zero delay requeues the next tick at once, so the text refreshes as often as the
            // main thread allows until removeCallbacks drops the pending post.
            handler.postDelayed(this, 0);
        }

    };

    public void get_set_pos() {
        // Values 0 through 19 each load one font from the assets "font" folder; any other stored
        // value leaves the current typeface unchanged.
        get_pos = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE).getInt("textTypefacepos_stopwatch", 13);
        switch (get_pos) {

            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                stopwatch_txt.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                stopwatch_txt.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                stopwatch_txt.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                stopwatch_txt.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                stopwatch_txt.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                stopwatch_txt.setTypeface(face);
                break;
        }
    }

    /**
     * Detects if the floating view is collapsed or expanded.
     *
     * @return true if the floating view is collapsed.
     */
    private boolean isViewCollapsed() {
        // A null view counts as collapsed; otherwise only the visibility of the collapse_view
        // child decides.
        return mFloatingView == null || mFloatingView.findViewById(R.id.collapse_view).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Close the service and remove the from from the window
        Log.e("checkData", "destroy_stopwatch_service");
        // Stops a running stopwatch, whose runnable would otherwise keep reposting itself.
        handler.removeCallbacks(runnable);
        try {
            // The token is null when the view was never attached, for example after a failed
            // addView, so removeView is skipped in that case.
            if (mFloatingView.getWindowToken() != null) {
                mWindowManager.removeView(mFloatingView);
            }
        } catch (IllegalArgumentException e) {
            Log.e("Tag", "view not found");
        }
    }

    /**
     * onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true on a tap's release
     * and the listener toggles the stopwatch. onDoubleTap returns the superclass result instead of
     * true, and onLongPress fires from the detector while the finger is still down.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongClick();

            super.onLongPress(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleClick();
            return super.onDoubleTap(e);
        }
    }

    /**
     * Clears the accumulated and displayed time only; flag and any posted runnable are left as
     * they are. StartTime becomes now, so a running stopwatch goes on counting from zero.
     */
    private void onDoubleClick() {
        MillisecondTime = 0L;
        StartTime = SystemClock.uptimeMillis();
        TimeBuff = 0L;
        UpdateTime = 0L;
        Seconds = 0;
        Minutes = 0;
        MilliSeconds = 0;

        // While paused this text stays until the next start; while running, the next tick replaces
        // it in the Minutes:ss:mmm form.
        stopwatch_txt.setText("00:00:00");
    }

    /**
     * Hides the view at once, saves "servise_stopwatch" as false in "mypref" (a different file
     * from the style settings), unchecks the home screen switch if that static field is set, then
     * stops the service so onDestroy removes the window.
     */
    private void onLongClick() {
        mFloatingView.setVisibility(View.GONE);
        SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
        editor.putBoolean("servise_stopwatch", false);
        editor.apply();
        if (StopWatch_Home_Activity.sw1 != null) {
            StopWatch_Home_Activity.sw1.setChecked(false);

        }
        stopService(new Intent(Floating_StopWatch_Service.this, Floating_StopWatch_Service.class));

    }
}
