package com.velvetix.floatingclock.ts;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers shared by the test classes: settings, overlays, touches and waiting. */
final class TestSupport {
    // 2024-03-05 15:04:05 UTC; the clock tests set Robolectric's clock to it so the clocks show known text.
    static final long NOW = 1709651045000L;

    private TestSupport() {
    }

    /** Robolectric's own geocoder keeps its answer per instance; the app makes a new one each time. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        static List<Address> addresses = new ArrayList<>();
        // Whether the last lookup ran on the main thread (it blocks, so it belongs on another).
        static volatile boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            return addresses;
        }
    }

    // The city the geocoder finds for any location; null finds no address.
    static void cityIs(String city) {
        CityGeocoder.addresses = new ArrayList<>();
        if (city != null) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(city);
            CityGeocoder.addresses.add(address);
        }
    }

    // Location is granted and the device was last at (latitude, longitude), which the geocoder
    // names city.
    static void deviceIsIn(String city, double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(latitude);
        last.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        cityIs(city);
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

    // The overlay view a floating service added to the window manager.
    static View overlay(Service service) throws Exception {
        Field field = service.getClass().getDeclaredField("mFloatingView");
        field.setAccessible(true);
        return (View) field.get(service);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void touch(View view, long downTime, int action) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN);
        touch(view, down, MotionEvent.ACTION_UP);
    }

    // Runs the main looper until the condition holds (answers from background threads arrive
    // there), at most 10 s.
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
