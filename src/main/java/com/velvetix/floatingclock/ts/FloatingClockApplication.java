package com.velvetix.floatingclock.ts;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.velvetix.floatingclock.ts.Receiver.Floating_clock_Receiver;

/**
 * The app's start: sets up WorkManager and FastSave, and hands the battery broadcasts to
 * Floating_clock_Receiver (ACTION_BATTERY_CHANGED can only be registered at run time).
 */
public class FloatingClockApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        WorkManager.initialize(this, new Configuration.Builder().build());
        FastSave.init(getApplicationContext());
        registerReceiver(new Floating_clock_Receiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
