package com.velvetix.floatingclock.ts;

import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

/**
 * The application Robolectric uses in tests (it picks "Test" + the manifest's application class).
 * Each test gets a new application, but WorkManager keeps its instance in static fields that
 * outlive it, so those are cleared before the app initializes WorkManager again.
 */
public class TestFloatingClockApplication extends FloatingClockApplication {

    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
