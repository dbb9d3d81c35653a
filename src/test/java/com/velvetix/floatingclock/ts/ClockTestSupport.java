package com.velvetix.floatingclock.ts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared bits of the floating clock tests: the settings file and the clock service's overlay. */
final class ClockTestSupport {
    // 2024-03-05 15:04:05 UTC; the tests set Robolectric's clock to it so the clocks show known text.
    static final long NOW = 1709651045000L;

    private ClockTestSupport() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    // Runs the Floating_Clock_Service that the app asked for last, as Android would.
    static Floating_Clock_Service runStartedClock() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", intent);
        assertEquals(Floating_Clock_Service.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(Floating_Clock_Service.class, intent).create().startCommand(0, 1).get();
    }

    // The clock window the service added to the window manager.
    static View overlay(Floating_Clock_Service service) throws Exception {
        Field field = Floating_Clock_Service.class.getDeclaredField("mFloatingView");
        field.setAccessible(true);
        return (View) field.get(service);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    // The app initialises WorkManager once per process, but Robolectric starts a new app for every
    // test in this JVM while WorkManager keeps its instance in static fields; each test class clears
    // them after each test, as a new process would.
    static void clearWorkManager() {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
    }
}
