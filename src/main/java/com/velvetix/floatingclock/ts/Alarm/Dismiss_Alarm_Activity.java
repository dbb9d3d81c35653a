package com.velvetix.floatingclock.ts.Alarm;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvetix.floatingclock.ts.R;
import com.ncorti.slidetoact.SlideToActView;

public class Dismiss_Alarm_Activity extends AppCompatActivity {

    /**
     * Null until a player is created and again after release; the slide listener and onDestroy
     * both check it, so a player is never released twice.
     */
    MediaPlayer mp;
    SlideToActView btn_dismiss_alarm;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    String ring;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dismiss_alarm);

        btn_dismiss_alarm = findViewById(R.id.btn_dismiss_alarm);

        ring = "content://media"+getIntent().getStringExtra("ring");
        Log.d("ring",""+ring);
        mp = MediaPlayer.create(getApplicationContext(),Uri.parse(ring));
        // MediaPlayer.create returns null when the URI cannot be prepared, so the screen can still
        // open silently.
        if (mp != null) {
            if (!mp.isPlaying()){
                mp.start();
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        btn_dismiss_alarm.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                Toast.makeText(Dismiss_Alarm_Activity.this, "dismiss...", Toast.LENGTH_SHORT).show();
                // A ringtone that has already finished is not released here; onDestroy handles it.
                if (mp != null && mp.isPlaying()) {
                    mp.stop();
                    mp.release();
                    mp = null;
                }
                // The default back handling finishes the activity, which leads to onDestroy.
                onBackPressed();
            }
        });
    }

    // Releases the player however the screen is left, including after the ringtone has ended.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }
}
