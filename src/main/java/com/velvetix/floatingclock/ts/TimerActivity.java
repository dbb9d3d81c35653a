package com.velvetix.floatingclock.ts;

import android.content.Context;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Countdown screen: the user enters minutes or seconds, starts and stops the countdown, and the
 * remaining time blinks near the end.
 */
public class TimerActivity extends AppCompatActivity {
    private ImageButton buttonStartTime;
    RelativeLayout buttonStopTime;
    private TextView textViewShowTime;
    private CountDownTimer countDownTimer;
    private long totalTimeCountInMilliseconds;
    private long timeBlinkInMilliseconds;
    private boolean blink;
    private EditText edtTimerValue,edtTimerValue_seconds;
    Context context = TimerActivity.this;
    private static final String NOTIFICATION_CHANNEL_ID = "100";
    private static final String ACTION_Diss = "0";
    private String default_notification_channel_id;
    int NOTIFICATION_ID = 1;
    RadioButton minute_rb,seconds_rb;
    LinearLayout minute_linear,seconds_linear;
    ImageButton timer_Ringtone;
    private Ringtone mRingtone;
    ProgressBar barTimer;
    private boolean mShowDefault;
    private int mRingtoneType;
    private Uri mAlarmSound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        buttonStartTime =  findViewById(R.id.btnStartTime);
        buttonStopTime =  findViewById(R.id.btnStopTime);
        textViewShowTime =  findViewById(R.id.tvTimeCount);
        edtTimerValue =  findViewById(R.id.edtTimerValue);
        edtTimerValue_seconds =  findViewById(R.id.edtTimerValue_seconds);
        minute_rb =  findViewById(R.id.minute_rb);
        minute_linear =  findViewById(R.id.minute_linear);
        seconds_rb =  findViewById(R.id.seconds_rb);
        seconds_linear =  findViewById(R.id.seconds_linear);
        timer_Ringtone =  findViewById(R.id.timer_Ringtone);
        // Both buttons share onClick, which branches on the clicked view's id.
        buttonStartTime.setOnClickListener(this::onClick);
        buttonStopTime.setOnClickListener(this::onClick);

        // The radio buttons pick the input mode, and only the checked mode's input row stays
        // visible.
        minute_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (minute_rb.isChecked()) {
                    minute_linear.setVisibility(View.VISIBLE);
                    seconds_linear.setVisibility(View.GONE);
                }
            }
        });
        seconds_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seconds_rb.isChecked()) {
                    seconds_linear.setVisibility(View.VISIBLE);
                    minute_linear.setVisibility(View.GONE);
                }
            }
        });


    }
    /**
     * Starting hides the mode controls so the mode cannot change while a countdown runs, and
     * stopping or the countdown's end shows them again. If neither radio button is checked, start
     * does nothing.
     */
    public void  onClick(View view){
        if(view.getId() == R.id.btnStartTime){
//            Setting the timer according to the numbers written in EditText

            if (minute_rb.isChecked()) {
                // setTimer has to run before startTimer, because startTimer reads the total and
                // the blink threshold that setTimer stores.
                setTimer();
                buttonStopTime.setVisibility(View.VISIBLE);
                buttonStartTime.setVisibility(View.GONE);
                edtTimerValue.setVisibility(View.GONE);
                edtTimerValue.setText("");
                minute_rb.setVisibility(View.GONE);
                seconds_rb.setVisibility(View.GONE);
                timer_Ringtone.setVisibility(View.GONE);
                startTimer();
            }
            else if(seconds_rb.isChecked()){
                setTimerseconds();
                buttonStopTime.setVisibility(View.VISIBLE);
                buttonStartTime.setVisibility(View.GONE);
                edtTimerValue_seconds.setVisibility(View.GONE);
                minute_rb.setVisibility(View.GONE);
                seconds_rb.setVisibility(View.GONE);
                timer_Ringtone.setVisibility(View.GONE);

                edtTimerValue_seconds.setText("");
                startTimer();
            }

        }else if (view.getId() == R.id.btnStopTime){
//            Canceling the countdown timer and making button visibility true of start and false of stop
            countDownTimer.cancel();


            // After cancel, no further onTick or onFinish arrives, so the visibility set here
            // stays as it is.
            buttonStartTime.setVisibility(View.VISIBLE);
            buttonStopTime.setVisibility(View.GONE);
            minute_rb.setVisibility(View.VISIBLE);
            seconds_rb.setVisibility(View.VISIBLE);
            timer_Ringtone.setVisibility(View.VISIBLE);
            edtTimerValue.setVisibility(View.VISIBLE);
            edtTimerValue_seconds.setVisibility(View.VISIBLE);
            // Blinking may have left the time text invisible, so it is shown again here.
            textViewShowTime.setVisibility(View.VISIBLE);
        }
    }
    /**
     * With an empty field a toast is shown and the total stays 0. Example: 5 minutes gives
     * 5*60*1000 = 300000 ms, and blinking starts in the last 30 s.
     */
    private void setTimer(){
        int userEnteredMinutes=0;
//        Getting the entered value in EditText
        if(!edtTimerValue.getText().toString().equals("")){
            userEnteredMinutes = Integer.parseInt(edtTimerValue.getText().toString());
        }else{
            Toast.makeText(this, "Please Enter Minutes...", Toast.LENGTH_LONG).show();
        }

//        Converting entered minutes to milliseconds
        totalTimeCountInMilliseconds = userEnteredMinutes*60*1000;

//        Blink when 30 seconds are remaining
        timeBlinkInMilliseconds = 30*1000;
    }
    /**
     * Same rules as setTimer, with seconds as the unit. Example: 45 gives 45000 ms, and blinking
     * starts in the last 10 s.
     */
    private void setTimerseconds(){
        int userEnteredseconds=0;
//        Getting the entered value in EditText
        if(!edtTimerValue_seconds.getText().toString().equals("")){
            userEnteredseconds = Integer.parseInt(edtTimerValue_seconds.getText().toString());
        }else{
            Toast.makeText(this, "Please Enter Minutes...", Toast.LENGTH_LONG).show();
        }

//        Converting entered seconds to milliseconds
        totalTimeCountInMilliseconds = userEnteredseconds*1000;

//        Blink when 10 seconds are remaining
        timeBlinkInMilliseconds = 10*1000;
    }
    /**
     * Each start builds a new timer and keeps it in countDownTimer, so stop cancels the latest
     * one.
     */
    private void startTimer(){
        // An earlier countdown's blinking may have left the blink style and flag behind; each
        // countdown starts in the layout's look.
        blink = false;
        textViewShowTime.setTextColor(0xff212121);
        textViewShowTime.setTypeface(null, Typeface.NORMAL);
//        First number is total time to run the timer in milliseconds and second number is the time interval between each call of on tick method in milliseconds
//        In this case on tick method will be called in every 500 milliseconds (half second)

        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
//            On tick is called after every 500ms
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Integer division truncates the time. Example: 90500 ms gives 90 s, shown as
                // "01:30".
                long seconds = leftTimeInMilliseconds/1000;
//                Set text blink once the remaining time drops below the blink threshold
                if (leftTimeInMilliseconds<timeBlinkInMilliseconds){
                    textViewShowTime.setTextAppearance(getApplicationContext(), R.style.blinkText);
                    // Visibility flips on every 500 ms tick, so the text is shown for one tick and
                    // hidden for the next, one blink per second.
                    if (blink) {
                        textViewShowTime.setVisibility(View.VISIBLE);
                    } else {
                        textViewShowTime.setVisibility(View.INVISIBLE);
                    }
                    blink = !blink;
                }
                textViewShowTime.setText(String.format("%02d", seconds/60) + ":" + String.format("%02d", seconds%60));

            }

//            On Finish is called when the timer is finished
            @Override
            public void onFinish() {
                // The last blink tick may have hidden the text, so visibility is set again here.
                textViewShowTime.setText("Time up!");
                textViewShowTime.setVisibility(View.VISIBLE);
                buttonStartTime.setVisibility(View.VISIBLE);
                buttonStopTime.setVisibility(View.GONE);
                edtTimerValue.setVisibility(View.VISIBLE);
                edtTimerValue_seconds.setVisibility(View.VISIBLE);
                // As after stop, the mode controls come back for the next countdown.
                minute_rb.setVisibility(View.VISIBLE);
                seconds_rb.setVisibility(View.VISIBLE);
                timer_Ringtone.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // A running countdown would otherwise keep ticking and hold this screen's views.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
