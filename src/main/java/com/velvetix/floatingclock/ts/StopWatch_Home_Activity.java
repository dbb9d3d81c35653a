package com.velvetix.floatingclock.ts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvetix.floatingclock.ts.Services.Floating_StopWatch_Service;

/**
 * Stopwatch home screen: turns the floating stopwatch service on or off and opens its display
 * settings. The switch state is kept in "mypref" under "servise_stopwatch".
 */
public class StopWatch_Home_Activity extends AppCompatActivity {
    ImageButton backbtn, display_btn;
    // Floating_StopWatch_Service unchecks this when its window is closed.
    public static Switch sw1;
    Boolean checkservicebtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stopwatch_home);
        backbtn = findViewById(R.id.backbtn);

        display_btn = findViewById(R.id.stopwatch_display_btn);
        display_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StopWatch_Display_Setting_Activity.class);
                startActivity(intent);
            }
        });
        sw1 = findViewById(R.id.switch1);
        // The state is restored before the listener is attached, so restoring it fires no toast
        // and writes no preference.
        SharedPreferences preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        checkservicebtn = preferences.getBoolean("servise_stopwatch", false);
        sw1.setChecked(checkservicebtn);
        syncService();
        sw1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Toast.makeText(StopWatch_Home_Activity.this, b ? "Start Services" : "Stop Services", Toast.LENGTH_SHORT).show();
                SharedPreferences preferences = getSharedPreferences("mypref", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("servise_stopwatch", b);
                editor.apply();
                Log.d("stopwatch_service", "" + b);
                syncService();
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopWatch_Home_Activity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StopWatch_Display_Setting_Activity stops the service while it is open, so it is started
        // again here when the switch is on.
        syncService();
    }

    // Starts or stops the floating stopwatch to match the saved "servise_stopwatch" flag.
    private void syncService() {
        checkservicebtn = getSharedPreferences("mypref", MODE_PRIVATE).getBoolean("servise_stopwatch", false);
        Intent intent = new Intent(StopWatch_Home_Activity.this, Floating_StopWatch_Service.class);
        if (checkservicebtn) {
            startService(intent);
        } else {
            stopService(intent);
        }
    }
}
