package com.velvetix.floatingclock.ts;

import android.app.Service;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

/** Test helper: the overlay view a floating service added, and finger touches on it. */
class Overlays {

    static View view(Service service) throws Exception {
        Field field = service.getClass().getDeclaredField("mFloatingView");
        field.setAccessible(true);
        return (View) field.get(service);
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
}
