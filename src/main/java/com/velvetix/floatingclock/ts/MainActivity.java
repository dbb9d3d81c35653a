package com.velvetix.floatingclock.ts;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvetix.floatingclock.ts.Alarm.Alarm_Home_Activity;
import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;
import com.velvetix.floatingclock.ts.Services.Floating_Timer_Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the floating clock switch ("serviseED" in "mypref") and one button per feature.
 * Overlay services are only started once the draw-over-other-apps permission is granted.
 * On start it asks for the overlay, location and (Android 13+) notification permissions that the features need.
 */
public class MainActivity extends AppCompatActivity {
    Switch switch_clock;

    final CompoundButton.OnCheckedChangeListener clockListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !canDrawOverlays()) {
                // The switch goes back to off; serviseED keeps its saved value.
                switch_clock.setChecked(false);
                return;
            }
            getSharedPreferences("mypref", MODE_PRIVATE).edit().putBoolean("serviseED", isChecked).apply();
            Intent intent = new Intent(MainActivity.this, Floating_Clock_Service.class);
            if (isChecked) {
                startService(intent);
            } else {
                stopService(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        switch_clock = findViewById(R.id.switch_clock);
        open(R.id.btn_clock_display, Clock_Display_Setting_Activity.class);
        open(R.id.btn_clock_layout, Clock_Layout_Setting_Activity.class);
        open(R.id.btn_time_zone, ChangeTimeZoneActivity.class);
        open(R.id.btn_timer, TimerActivity.class);
        open(R.id.btn_timer_display, Timer_Display_Setting_Activity.class);
        open(R.id.btn_stopwatch, StopWatch_Home_Activity.class);
        open(R.id.btn_weather, Weather_Home_Activity.class);
        open(R.id.btn_alarm, Alarm_Home_Activity.class);
        open(R.id.btn_privacy_policy, eu_consent_PrivacyPolicyActivity.class);
        findViewById(R.id.btn_floating_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating timer reads its settings from "mypref_timer"; it needs no extras.
                if (canDrawOverlays()) {
                    startService(new Intent(MainActivity.this, Floating_Timer_Service.class));
                }
            }
        });
        canDrawOverlays();
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS}) {
            // Notifications are asked for only from Android 13 (TIRAMISU) on.
            boolean needed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    || !permission.equals(Manifest.permission.POST_NOTIFICATIONS);
            if (needed && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating clock's close button saves "serviseED" as false, so the switch is restored
        // from it without running the listener.
        boolean on = getSharedPreferences("mypref", MODE_PRIVATE).getBoolean("serviseED", false);
        switch_clock.setOnCheckedChangeListener(null);
        switch_clock.setChecked(on);
        switch_clock.setOnCheckedChangeListener(clockListener);
        if (on && Settings.canDrawOverlays(this)) {
            startService(new Intent(MainActivity.this, Floating_Clock_Service.class));
        }
    }

    private void open(int buttonId, final Class<?> activityClass) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, activityClass));
            }
        });
    }

    // Sends the user to the overlay permission screen when it is not granted yet.
    private boolean canDrawOverlays() {
        if (Settings.canDrawOverlays(this)) {
            return true;
        }
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        return false;
    }
}
