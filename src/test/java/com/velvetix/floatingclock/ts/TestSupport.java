package com.velvetix.floatingclock.ts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Test helpers shared by the weather, privacy policy and ads tests.
 */
final class TestSupport {
    private TestSupport() {
    }

    // Robolectric makes a new Application for every test in the same process, but WorkManager
    // keeps its instance in static fields, so the app's WorkManager.initialize would find it
    // already set. Called after each test, this clears them as a new process would.
    static void clearWorkManager() {
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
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
